/*
 * Walks the questionnaire, one ViewPager2 page per question, and the dialogs it opens: an
 * installers picker and a savings-bonus dialog. openQuestionnaire signs in, opens a new-client
 * folder and keeps its business number in a field. It then places EndSubmitFragment by hand and
 * continues. page finds each question's fragment by the "f" + index tag. next taps continue and
 * returns the pager's current item, so an unchanged index means the page refused to move on. Tests
 * then read the answers, installer ids and bonus flag that the fake server stored under the kept
 * number.
 */
package fr.zalvonex.nexusone.agirplus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.draft.store.BusinessDraftStore;
import app.inject.provider.EndSubmitBonusFragment;
import app.inject.provider.QuestionsFragment;
import app.materials.ui.EndSubmitFragment;
import com.google.gson.JsonObject;
import fr.zalvonex.nexusone.agirplus.AppTest;
import fr.zalvonex.nexusone.agirplus.R;
import offer.list.OfferListFragment;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J23 (questionnaire, subcontracting installers) and J24 (savings bonus). */
public class QuestionsTest extends AppTest {
    /**
     * Set by openQuestionnaire and used to look up this folder on the server.
     */
    private String businessNumber;

    private void tapRow(View root, int listId, int position) {
        // A view holder exists only once its row is laid out. The list is looked up again after
        // the wait rather than held from before.
        waitFor("row " + position, () -> {
            RecyclerView list = root.findViewById(listId);
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        });
        ((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Signs in (stored PIN), opens a folder (its number comes from the server), then shows the
     * end-submit screen the way AddMaterialFragment does once the materials are sent, and continues.
     */
    private QuestionsFragment openQuestionnaire() {
        signInWithStoredPin();
        openNewClientFromOffers(0);
        // Read from the stored draft right after the folder opens, before later screens can change
        // or reset it.
        businessNumber = new BusinessDraftStore(RuntimeEnvironment.getApplication()).load().getBusinessNumber();
        // The replace goes on the back stack under the tag the app uses for this screen, so back
        // navigation and tag lookups match the normal path.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new EndSubmitFragment(), "END_SUBMIT_MATERIAL_FRAGMENT_TAG")
                .addToBackStack(null).commit();
        waitForScreen(EndSubmitFragment.class);
        click(R.id.btn_continue);
        QuestionsFragment questions = waitForScreen(QuestionsFragment.class);
        // Waits for the first page's view so callers can read its fields straight away.
        page(questions, 0);
        return questions;
    }

    private static View page(QuestionsFragment questions, int index) {
        waitFor("page " + index, () -> {
            Fragment page = questions.getChildFragmentManager().findFragmentByTag("f" + index);
            return page != null && page.getView() != null;
        });
        return questions.getChildFragmentManager().findFragmentByTag("f" + index).requireView();
    }

    private static int next(QuestionsFragment questions) {
        questions.requireView().findViewById(R.id.btn_continue).performClick();
        idle();
        return ((ViewPager2) questions.requireView().findViewById(R.id.pager)).getCurrentItem();
    }

    private static DialogFragment dialog(Fragment host, String tag) {
        waitFor(tag, () -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void questionsOneByOneThenInstallersFromTheListGiveTheServersBonus() {
        QuestionsFragment questions = openQuestionnaire();
        // The adapter lists the three questions.
        assertEquals(3, ((RecyclerView) questions.requireView().findViewById(R.id.recycler)).getAdapter().getItemCount());
        ((EditText) page(questions, 0).findViewById(R.id.edit_value)).setText("120");
        assertEquals(1, next(questions));
        // The heating page is passed without touching it, yet the server later receives
        // "ELECTRIQUE" for it.
        assertEquals(2, next(questions));
        View last = page(questions, 2);
        last.findViewById(R.id.radio_yes).performClick();
        last.findViewById(R.id.txt_add_material).performClick();
        idle();
        View installers = dialog(questions, "installers_dialog").requireView();
        RecyclerView list = installers.findViewById(R.id.view_installers);
        // All 12 installers load before filtering; "dupont" leaves one row.
        waitFor("installers", () -> list.getAdapter().getItemCount() == 12);
        ((EditText) installers.findViewById(R.id.edit_filter)).setText("dupont");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(installers, R.id.view_installers, 0);
        // Picking that row adds one installer to the last page's list. The server later stores the
        // id [12].
        assertEquals(1, ((RecyclerView) last.findViewById(R.id.recycler)).getAdapter().getItemCount());
        next(questions);

        View bonus = dialog(questions, "SavingsBonusDialogFragment_TAG").requireView();
        String amount = ((TextView) bonus.findViewById(R.id.txtBonus)).getText().toString();
        // Narrow no-break and no-break spaces that number formatting can put before "€" are turned
        // into plain spaces, so the text compares the same whatever the formatting.
        assertEquals("Le client est éligible à une prime de 600 €", amount.replace('\u202f', ' ').replace('\u00a0', ' '));
        assertEquals(activity.getColor(R.color.light_blue), shownColour(bonus.findViewById(R.id.btn_continue)));
        JsonObject works = server.folder(businessNumber).getAsJsonObject("worksInformation");
        assertEquals("[12]", works.get("installerIds").toString());
        assertEquals("[{\"questionCode\":\"SURFACE_TOTALE\",\"answer\":\"120\"},{\"questionCode\":\"CHAUFFAGE\",\"answer\":\"ELECTRIQUE\"}]",
                works.getAsJsonObject("questionsAnswers").get("answers").toString());
    }

    @Test
    public void continueRequestsTheBonusAndEndResetsTheDraft() {
        QuestionsFragment questions = openQuestionnaire();
        ((EditText) page(questions, 0).findViewById(R.id.edit_value)).setText("80");
        next(questions);
        RadioGroup heating = page(questions, 1).findViewById(R.id.radio_group);
        // Child 1 is the second choice of the heating question.
        heating.getChildAt(1).performClick();
        next(questions);
        // "No" to installers, so none are added before continuing.
        page(questions, 2).findViewById(R.id.radio_no).performClick();
        next(questions);
        dialog(questions, "SavingsBonusDialogFragment_TAG").requireView().findViewById(R.id.btn_continue).performClick();
        idle();

        waitForScreen(EndSubmitBonusFragment.class);
        // The app goes to the background and back, the questions behind the end screen without their view.
        controller.pause().stop().saveInstanceState(new Bundle());
        controller.restart().resume();
        idle();
        assertEquals("Dossier n° " + businessNumber, ((TextView) activity.findViewById(R.id.txt_end_business_number)).getText().toString());
        assertTrue(server.folder(businessNumber).get("bonusRequested").getAsBoolean());
        click(R.id.end_business_button);
        waitForScreen(OfferListFragment.class);
        // Ending the folder resets the stored draft, so the business number is null.
        assertNull(new BusinessDraftStore(RuntimeEnvironment.getApplication()).load().getBusinessNumber());
    }

    @Test
    public void addingStopsAtTenInstallersAndASmallSurfaceIsNotEligible() {
        QuestionsFragment questions = openQuestionnaire();
        ((EditText) page(questions, 0).findViewById(R.id.edit_value)).setText("5");
        next(questions);
        next(questions);
        View last = page(questions, 2);
        last.findViewById(R.id.radio_yes).performClick();
        TextView add = last.findViewById(R.id.txt_add_material);
        // Each round reopens the dialog and picks row i, after scrolling so that row is laid out.
        // Adding must stay enabled for all 10 rounds and be disabled after the tenth.
        for (int i = 0; i < 10; i++) {
            assertTrue(add.isEnabled());
            add.performClick();
            idle();
            View installers = dialog(questions, "installers_dialog").requireView();
            RecyclerView list = installers.findViewById(R.id.view_installers);
            waitFor("installers", () -> list.getAdapter().getItemCount() == 12);
            list.scrollToPosition(i);
            tapRow(installers, R.id.view_installers, i);
        }
        assertEquals(10, ((RecyclerView) last.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertFalse(add.isEnabled());

        next(questions);
        View bonus = dialog(questions, "SavingsBonusDialogFragment_TAG").requireView();
        assertEquals(activity.getString(R.string.client_nest_pas_eligible_prime),
                ((TextView) bonus.findViewById(R.id.txtLabel)).getText().toString());
        // When the client is not eligible, the bonus dialog has no continue button.
        assertEquals(View.GONE, bonus.findViewById(R.id.btn_continue).getVisibility());
    }

    @Test
    public void aChoiceQuestionWithoutAnswersShowsNoChoiceAndStays() {
        // Replaces the questions with one ENUMERATION that has no possible answers. The finally
        // block sets the data back to null so later tests get the default questions.
        server.setData("questions.json", "[{\"code\": \"CHAUFFAGE\", \"label\": \"Énergie de chauffage\", \"type\": \"ENUMERATION\","
                + " \"format\": null, \"mandatory\": true, \"possibleAnswers\": []}]");
        try {
            QuestionsFragment questions = openQuestionnaire();
            assertEquals(0, ((RadioGroup) page(questions, 0).findViewById(R.id.radio_group)).getChildCount());
            // With no choice possible, next stays on page 0.
            assertEquals(0, next(questions));
        } finally {
            server.setData("questions.json", null);
        }
    }

    @Test
    public void anEmptyOrOutOfRangeNumberIsRefused() {
        QuestionsFragment questions = openQuestionnaire();
        View first = page(questions, 0);
        TextView error = first.findViewById(R.id.txt_error);
        // An empty field is refused as required, and "12345" is refused as a bad number format.
        // "1234.5" is accepted and moves to page 1.
        assertEquals(0, next(questions));
        assertEquals(activity.getString(R.string.this_field_is_required), error.getText().toString());
        ((EditText) first.findViewById(R.id.edit_value)).setText("12345");
        assertEquals(0, next(questions));
        assertEquals(activity.getString(R.string.this_field_is_incorrect_number_format), error.getText().toString());
        ((EditText) first.findViewById(R.id.edit_value)).setText("1234.5");
        assertEquals(1, next(questions));
    }
}
