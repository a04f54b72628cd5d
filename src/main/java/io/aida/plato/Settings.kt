package io.aida.plato

/**
 * The app's build settings: where its server is, and the level (organisation) it opens with.
 * The server is this machine unless the system property plato.server.url points elsewhere.
 */
class Settings private constructor() {

    var serverUrl: String = System.getProperty("plato.server.url", "http://127.0.0.1:8080")

    fun getBaseLevel(): Level = Level.forOrganisation(BASE_SLUG, BASE_DOMAIN_ID, BASE_ORGANISATION_ID)

    companion object {
        private const val BASE_SLUG = "plato-demo"
        private const val BASE_DOMAIN_ID = "1"
        private const val BASE_ORGANISATION_ID = "1"

        @JvmField
        val config = Settings()
    }
}
