package errors

/** One entry of a REST error reply. */
class ApiErrorDetail(@JvmField val code: String?, @JvmField val message: String?)
