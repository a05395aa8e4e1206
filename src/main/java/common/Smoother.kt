package common

/**
 * Smooths a stream of audio levels for the level meters: each value moves the output half way
 * from the previous output towards it.
 */
class Smoother {
    private var last = 0f

    fun smooth(value: Float): Float {
        last += (value - last) * 0.5f
        return last
    }
}
