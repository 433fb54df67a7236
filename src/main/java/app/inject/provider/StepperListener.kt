package app.inject.provider

/**
 * The questions screen's stepper, which follows the pager through [StepperAdapter.select].
 */
typealias StepperListener = StepperAdapter
