package app.materials.ui

// Function that takes no argument and returns Unit
object  ReturnUnitFunction : () -> Unit {
    /**
     * A shared no-op for parameters typed () -> Unit.
     */
    override fun invoke() {
     // do nothing
    }
}
