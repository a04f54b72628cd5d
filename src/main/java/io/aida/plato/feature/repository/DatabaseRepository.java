/*
 * Base class for the repositories. It holds a writable SQLite database obtained from
 * DatabaseOpenHelper.Companion.getInstance and exposes that database's transaction calls, which
 * callers use in the order begin, mark successful, end.
 */
package io.aida.plato.feature.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import io.aida.plato.repository.DatabaseOpenHelper;

public abstract class DatabaseRepository {

    private SQLiteDatabase database;

    protected DatabaseRepository(Context context) {
        this.database = DatabaseOpenHelper.Companion.getInstance(context).getWritableDatabase();
    }

    /**
     * Non-exclusive mode lets other connections keep reading while this transaction is open.
     */
    public final void beginTransaction() {
        database.beginTransactionNonExclusive();
    }

    public final void endTransaction() {
        database.endTransaction();
    }

    protected final SQLiteDatabase getDatabase() {
        return database;
    }

    public final void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }
}
