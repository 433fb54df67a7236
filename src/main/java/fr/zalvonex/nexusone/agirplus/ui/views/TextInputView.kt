/*
 * Wraps an EditText with a label, a unit and an error line, and checks its text against a list of
 * Validator objects. Text and focus changes are handed to TextInputWatcher and InputFocusListener,
 * both of which are given this view. validate runs the validators in order and, through showError,
 * shows the first failure's message with an error icon, or clears the error when all of them pass.
 * Child state is saved inside the view's own SavedState rather than in the shared per-ID
 * container.
 */
package fr.zalvonex.nexusone.agirplus.ui.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.InputFocusListener
import app.animation.TextInputWatcher
import app.ui.form.validation.ValueChangeListener
import app.ui.form.validation.Validator
import app.core.common.base.util.restoreChildViewStates
import app.core.common.base.util.saveChildViewStates
import fr.zalvonex.nexusone.agirplus.R

class TextInputView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr, 0) {

    private lateinit var editText: EditText
    private lateinit var label: TextView
    private lateinit var errorView: TextView
    private lateinit var unitView: TextView

    /**
     * Checked in insertion order, and the first failure stops validate.
     */
    var validators: MutableList<Validator> = mutableListOf()
    var listener: ValueChangeListener? = null
    /**
     * Optional fields accept empty text without running validators, and this flag also changes how
     * setUnit marks the unit.
     */
    var required: Boolean = true
    var isValid: Boolean = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.input_view, this)
        editText = view.findViewById(R.id.edit_value)
        label = view.findViewById(R.id.txt_label)
        unitView = view.findViewById(R.id.txt_unit)
        errorView = view.findViewById(R.id.txt_error)

        editText.addTextChangedListener(TextInputWatcher(this))
        editText.onFocusChangeListener = InputFocusListener(this)

        val attrs = context.obtainStyledAttributes(
            attr,
            R.styleable.TextInputView,
            0,
            0
        )

        // A missing label or unit attribute hides its view.
        try {
            // Each attribute that is present sets its text, and each missing one hides its view
            // until setLabel or setUnit shows it.
            attrs.getString(R.styleable.TextInputView_inputLabel)?.let { labelStr ->
                label.text = labelStr
            } ?: run { label.visibility = View.GONE }
            attrs.getString(R.styleable.TextInputView_inputUnit)?.let { unitStr ->
                unitView.text = unitStr
            } ?: run { unitView.visibility = View.GONE }
        } catch (ex: Exception) {
        } finally {
            attrs.recycle()
        }
    }

    fun setLabel(labelStr: String) {
        if (label.visibility != View.VISIBLE) {
            label.visibility = View.VISIBLE
        }
        label.text = labelStr
    }

    /**
     * Shows the unit with a leading asterisk when the field is required. A required field with
     * "kg" gives "* kg", a required field with null gives "*", and an optional field with null
     * gives empty text.
     */
    fun setUnit(value: String?) {
        unitView.visibility = View.VISIBLE
        value?.let {
            unitView.text = if (required) "* $value" else value
        } ?: run {
            unitView.text = if (required) "*" else ""
        }
    }


    fun addValidator(validator: Validator) {
        validators.add(validator)
    }

    /**
     * The error icon is the EditText's right compound drawable; passing 0 for all four sides
     * removes every compound drawable.
     */
    fun showError(showError: Boolean, errorMessage: String?) {
        if (showError) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error_field, 0)
            errorView.text = errorMessage
            if (errorView.visibility != View.VISIBLE) {
                errorView.visibility = View.VISIBLE
            }
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            errorView.visibility = View.GONE
            errorView.text = null
        }
    }

    /**
     * Return True if every validator accepts the value, or if the field is
     *       optional and empty.
     *       False if there is no validator or one of them fails.
     */
    fun validate(): Boolean {
        if (validators.isEmpty())
            return false

        // Example: with required false and empty text, validate returns true at once. With
        // required true and empty text, each validator runs with isEmpty true, and the first one
        // to reject the value shows its errorMessage and ends the loop.
        val value = getValue()
        if (!required && value.isEmpty()) {
            return true
        }
        // getValue never returns null, so isNullOrEmpty here is the same test as isEmpty.
        val isEmpty = value.isNullOrEmpty()
        validators.forEach { validator ->
            val isValid = validator.validate(value, isEmpty)
            if (!isValid) {
                showError(!isValid, validator.errorMessage)
                return false
            }
        }
        // Reached only when every validator passed, so any earlier error is cleared.
        showError(false, null)
        return true
    }

    fun getValue() : String {
        return editText.text.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        // Children are kept out of the shared container, where their fixed ids would clash between
        // instances; onSaveInstanceState stores them in viewState instead.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val savedInstance = SavedState(parcelable)
        savedInstance.viewState = this.saveChildViewStates()
        return savedInstance
    }

    /**
     * A state that is not this SavedState goes straight to the parent; otherwise the base state is
     * restored before the children's.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        state.viewState?.let {
            this.restoreChildViewStates(it)
        }
    }

    internal class SavedState : BaseSavedState {
        var viewState: SparseArray<Parcelable>? = null

        constructor(superState: Parcelable?) : super(superState) {}
        /**
         * Read order must match writeToParcel: base state first, then the child state array.
         */
        constructor(source: Parcel) : super(source) {
            this.viewState = source.readSparseArray(null)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(this.viewState as SparseArray<Any>)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
