package repository

/** The auth half of the REST API, as the app uses it (RestAuthApiManager). */
interface AuthRepository
