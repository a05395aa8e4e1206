package team.magora.java.misc

interface Converter<I, O> {

    fun convert(input: I): O
}
