/*
 * Creates the app's SQLite schema in one pass and hands out a single open helper per application
 * context. onCreate builds each table from shared column strings and adds the key columns that
 * each family of stores needs. getInstance guards the shared helper with a lock and replaces it
 * only when a different application context arrives. Table names come from the constant lists,
 * which onCreate walks.
 */
package io.aida.plato.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's one SQLite database. Every table holds JSON in "value", keyed by the level's primary
 * column (organisation_id) and the columns each store adds.
 */
class DatabaseOpenHelper private constructor(private val application: Context) :
    SQLiteOpenHelper(application, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // Every table gets an autoincrement row id, the organisation_id key and its JSON in
        // "value"; userColumns adds a dirty flag and feature, user and item keys for per-user
        // rows.
        val levelColumns = "id INTEGER PRIMARY KEY AUTOINCREMENT, organisation_id TEXT, value TEXT"
        val userColumns = "$levelColumns, dirty INTEGER, feature_id TEXT, user_id TEXT, item_id TEXT"
        db.execSQL("CREATE TABLE organisations ($levelColumns)")
        // Feature tables add only feature_id; item tables also add item_id, for rows scoped below
        // a feature.
        FEATURE_TABLES.forEach { db.execSQL("CREATE TABLE $it ($levelColumns, feature_id TEXT)") }
        ITEM_TABLES.forEach { db.execSQL("CREATE TABLE $it ($levelColumns, feature_id TEXT, item_id TEXT)") }
        // Assessment questions are keyed by feature, assessment and user, not by item.
        db.execSQL("CREATE TABLE user_assessment_questions ($levelColumns, feature_id TEXT, assessment_id TEXT, user_id TEXT)")
        USER_TABLES.forEach { db.execSQL("CREATE TABLE $it ($userColumns)") }
        // Video completions take the per-user columns plus album_id.
        db.execSQL("CREATE TABLE user_video_completions ($userColumns, album_id TEXT)")
        // Keyed tables put user_id before feature_id and have no dirty flag or item_id.
        KEYED_TABLES.forEach { db.execSQL("CREATE TABLE $it ($levelColumns, user_id TEXT, feature_id TEXT)") }
        // With the default, rows inserted without unread hold 0, not NULL.
        db.execSQL("CREATE TABLE user_conversations ($levelColumns, user_id TEXT, item_id TEXT, unread INTEGER DEFAULT 0)")
        // These tables have no organisation_id and are keyed only by user or author id.
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, value TEXT)")
        for (table in listOf("authors", "author_organisations")) {
            db.execSQL("CREATE TABLE $table (id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, value TEXT)")
        }
    }

    /**
     * On an existing database, SQLiteOpenHelper calls this, not onCreate, when VERSION rises, so
     * tables added to the lists reach only new installs unless they are also created here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val NAME = "plato.db"
        private const val VERSION = 1

        /**
         * Tables holding one JSON value per feature and level; the names are joined into the SQL
         * as they are, so each must be a plain identifier.
         */
        private val FEATURE_TABLES = listOf(
            "assessments", "blogs", "challenges", "connects", "my_contact_tags", "container_my_events",
            "conversation_users", "countdown_timers", "deleted_posts", "event_calendars", "exhibitors",
            "jobs", "job_states", "leaderboards", "lessons", "monthly_leaderboards", "my_notifications",
            "polls", "posts", "presentations", "puzzles", "user_routes", "sessions", "showcases",
            "social_feed", "social_tags", "speakers", "spin_wheels", "web_views", "faqs", "infos", "surveys",
            "forums", "galleries", "sponsor_categories", "job_configurations", "team_leaderboards",
            "timeline_items", "tickets", "ticket_logs"
        )
        /**
         * Tables that key rows by an item inside a feature, besides the feature itself.
         */
        private val ITEM_TABLES = listOf("session_questions", "connect_group_users", "job_state_jobs", "category_posts")

        // user_survey_answers is shared with UserSurveyAnswerRepository, so it carries both shapes.
        private val USER_TABLES = listOf(
            "user_data_points", "user_assessment_answers", "user_attendances", "user_attendance_telemetries",
            "user_blog_likes", "user_blog_views", "user_challenge_task_answers", "user_comment_downvotes",
            "user_comment_upvotes", "user_my_contacts", "user_presentation_completions",
            "user_presentation_likes", "user_presentation_schedules", "user_private_messages_likes",
            "user_puzzle_results", "user_session_ratings", "user_session_rsvps", "user_event_ratings",
            "user_event_rsvps", "user_job_customer_ratings", "user_job_worker_calls", "user_survey_answers",
            "user_post_likes", "user_post_upvotes", "user_notification_likes"
        )
        /**
         * Per-user tables keyed by user and feature only.
         */
        private val KEYED_TABLES = listOf(
            "user_event_notes", "user_session_notes", "user_offline_contacts", "user_sub_organisations",
            "user_gallery_item_views", "user_job_logs"
        )

        @Volatile
        private var instance: DatabaseOpenHelper? = null

        /** One helper per application, shared by every repository. */
        fun getInstance(context: Context): DatabaseOpenHelper = synchronized(this) {
            // Keyed on the application context so that the helper never holds an activity; calls
            // from two activities of one app get the same helper.
            val application = context.applicationContext
            // A different application context closes the old helper before the new one takes its
            // place.
            instance?.takeIf { it.application === application }
                ?: DatabaseOpenHelper(application).also { instance?.close(); instance = it }
        }
    }
}
