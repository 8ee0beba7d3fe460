package slides

/**
 * One page of the onboarding slider: a text and an image resource.
 */
class SlideItem(val text: Int, val image: Int)
