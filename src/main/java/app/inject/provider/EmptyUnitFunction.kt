package app.inject.provider

// Definition of an empty function
val EmptyUnitFunction = object : () -> Unit {
    // Does nothing; used where a callback must be set but nothing should run.
    override fun invoke() {}
}
