package callback

/** A one-argument callback that answers with a result. */
interface AgendaHourClickListener<P, R> {
    fun invoke(p: P): R
}
