package app.core

/** Gives each stream id a number of its own, from 1 in the order first asked; 0 is no stream. */
class StreamIdResolver {
    private val ids = HashMap<String, Int>()

    fun resolve(streamId: String): Int = ids.getOrPut(streamId) { ids.size + 1 }
}
