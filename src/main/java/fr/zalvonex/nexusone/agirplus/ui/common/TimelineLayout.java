/*
 * Draws a four-step progress timeline whose steps are joined by six line segments, two between
 * each pair of neighbouring steps. setActualStep takes a step's position and uses it both as the
 * zero-based index of the current step and as the count of completed steps. Earlier steps get the
 * validated icon, the current step gets the ic_etape_ciel icon, and the leading segments turn
 * blue. Nothing here returns a step or segment to its inactive look, so state only builds up
 * across calls.
 */
package fr.zalvonex.nexusone.agirplus.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.AppUtils;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep;

import java.util.ArrayList;
import java.util.List;

public class TimelineLayout extends LinearLayout {

    public View rootView;

    public List<LinearLayout> stepViews;
    public List<View> lineViews;

    public TimelineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = inflater.inflate(R.layout.timeline_layout, this, true);
        this.stepViews = new ArrayList<>(4);
        this.stepViews.add(this.rootView.findViewById(R.id.timeline_step1));
        this.stepViews.add(this.rootView.findViewById(R.id.timeline_step2));
        this.stepViews.add(this.rootView.findViewById(R.id.timeline_step3));
        this.stepViews.add(this.rootView.findViewById(R.id.timeline_step4));

        this.lineViews = new ArrayList<>();
        this.lineViews.add(this.rootView.findViewById(R.id.timeline_line1_1));
        this.lineViews.add(this.rootView.findViewById(R.id.timeline_line1_2));
        this.lineViews.add(this.rootView.findViewById(R.id.timeline_line2_1));
        this.lineViews.add(this.rootView.findViewById(R.id.timeline_line2_2));
        this.lineViews.add(this.rootView.findViewById(R.id.timeline_line3_1));
        this.lineViews.add(this.rootView.findViewById(R.id.timeline_line3_2));
    }

    /**
     * stepIndex must be 0 to 3. fullActive true gives the current step status 3 and false gives
     * status 2, and a null fullActive throws when unboxed. Every earlier step gets status 3, and
     * each step touched here takes the timelineOnBackground text colour.
     */
    public final void setStepsActive(int stepIndex, Boolean fullActive) {
        LinearLayout step = this.stepViews.get(stepIndex);
        if (fullActive) setStepIcon((ImageView) step.getChildAt(0), 3);
        else setStepIcon((ImageView) step.getChildAt(0), 2);

        ((TextView) step.getChildAt(1)).setTextColor(AppUtils.getColor(getContext(), R.color.timelineOnBackground));

        for (int i = 0; i < stepIndex; i++) {
            step = this.stepViews.get(i);
            setStepIcon((ImageView) step.getChildAt(0), 3);
            ((TextView) step.getChildAt(1)).setTextColor(AppUtils.getColor(getContext(), R.color.timelineOnBackground));
        }
    }

    public int updateLines(int stepsDone) {
        // Colours two segments per completed step plus the first half of the next gap, capped at
        // six. For example, stepsDone 1 colours 3 segments, 2 colours 5, and 3 gives 7, which is
        // cut to 6; zero colours 1 and negative values colour none. The return value is the number
        // of segments coloured.
        int index = stepsDone * 2 + 1;

        if (index > this.lineViews.size()) index = this.lineViews.size();

        for (int i = 0; i < index; i++) {
            this.lineViews.get(i).setBackground(AppUtils.getDrawable(getContext(), R.drawable.timeline_line_blue));
        }

        return index;
    }

    /**
     * Status 1 shows the grey icon, 2 the ic_etape_ciel icon and 3 the validated icon; any other
     * value leaves the icon unchanged.
     */
    public final void setStepIcon(ImageView icon, int status) {
        // status - 1 is the index of the icon to show
        switch (status - 1) {
            case 0:
                icon.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_etape_gris));
                break;

            case 1:
                icon.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_etape_ciel));
                break;

            case 2:
                icon.setImageDrawable(AppUtils.getDrawable(getContext(), R.drawable.ic_valide));
                break;
        }
    }

    /**
     * position must be 0 to 3, or stepViews.get throws. For example, position 2 validates steps 0
     * and 1, gives step 2 the ciel icon and colours line1_1 through line3_1.
     */
    public void setActualStep(TimelineStep step) {
        setStepsActive(step.getPosition(), false);
        updateLines(step.getPosition());
    }
}
