/*
 * Compound view that inflates select_document_layout into itself and takes an optional title and
 * icon from the docTitle and docIcon XML attributes. Callers can change the title, attach click
 * listeners to the photo and title row, and switch to a validated look. That look hides the info
 * and photo icons, shows a check icon and drops both listeners.
 */
package fr.zalvonex.nexusone.agirplus.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AppUtils
import fr.zalvonex.nexusone.agirplus.R

class AddDocumentLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    init {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.select_document_layout, this, true)
        if (attributeSet != null) {
            val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.AddDocumentLayout, 0, 0)
            val title = attributes.getString(R.styleable.AddDocumentLayout_docTitle)
            // -1 is returned when docIcon is not set, and the check below uses it to skip setIcon.
            val icon = attributes.getResourceId(R.styleable.AddDocumentLayout_docIcon, -1)

            title?.let { setTitle(it) }
            // Check if we receive a correct value
            if (icon != -1) {
                setIcon(icon)
            }
            // The TypedArray is recycled only after both values have been read.
            attributes.recycle()
        }
    }

    private fun setIcon(icon: Int) {
        findViewById<ImageView>(R.id.select_doc_photo).setImageDrawable(
            AppUtils.getDrawable(context, icon)
        )
    }

    fun clearClickListeners() {
        findViewById<ImageView>(R.id.select_doc_photo).setOnClickListener(null)
        findViewById<LinearLayout>(R.id.select_doc_title_layout).setOnClickListener(null)
    }

    /**
     * The same listener goes on the photo and the title row, so a tap on either triggers it.
     */
    fun setLayoutClickListener(listener: OnClickListener) {
        findViewById<ImageView>(R.id.select_doc_photo).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.select_doc_title_layout).setOnClickListener(listener)
    }

    fun setPhotoClickListener(listener: OnClickListener) {
        // Only the photo changes; any listener already on the title row is kept.
        findViewById<ImageView>(R.id.select_doc_photo).setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.select_doc_title).text = title
    }

    fun setValidated(isValid: Boolean) {
        if (isValid) {
            findViewById<ImageView>(R.id.select_doc_info).visibility = View.GONE
            findViewById<ImageView>(R.id.select_doc_photo).visibility = View.GONE
            findViewById<ImageView>(R.id.select_doc_validated).visibility = View.VISIBLE
            clearClickListeners()
        } else {
            // Leaves select_doc_info as it is and does not restore listeners cleared by a previous
            // validation, so callers must set them again.
            findViewById<ImageView>(R.id.select_doc_photo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.select_doc_validated).visibility = View.GONE
        }
    }


}
