package com.obdarex.core.process.db;

import android.content.Context;

import com.obdarex.core.constant.CodeGenerator;
import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Wrapper for an encrypted SQLiteDatabase that runs operations in optional transactions.
 *
 */
public class LockableDatabase {
    private static final String TAG = LockableDatabase.class.getSimpleName();
	private SQLiteDatabase database;
	/**
	 * Marks that this thread already has an open transaction, so nested runInTransaction calls
	 * join it instead of starting their own.
	 */
	private ThreadLocal<Boolean> transactionActive = new ThreadLocal<Boolean>();
	private DatabaseHelper openHelper;
	private String dbName;
	private Context context;

	public LockableDatabase(Context ctx, String dbName) {
        context = ctx.getApplicationContext();
		this.dbName = dbName;
	}

	/**
	 * Open database.
	 *
	 */
	public void open() {
        // Must be called before runInTransaction. Until then, and after close, database is null.
        CodeGenerator cg = new CodeGenerator();
        openHelper = new DatabaseHelper(context, dbName);
        database = openHelper.getWritableDatabase(cg.getDBCode());
	}

	/**
	 * Close the underlying SQLiteDatabase.
	 *
	 */
	public void close() {
		if (openHelper != null) {
			openHelper.close();
            openHelper = null;
            database = null;
		}
	}

	public static interface SqlOperation<T> {
		public T execute(SQLiteDatabase db);
	}

	/**
	 * An operation whose result the caller takes as the type it assigns it to.
	 */
	public static interface TransactionTask extends SqlOperation<Object> {
	}


	/**
	 * Runs the operation, inside a transaction when requested and none is already active on this thread.
	 */
	@SuppressWarnings("unchecked")
	public <T> T runInTransaction(boolean useTransaction, SqlOperation<?> operation) throws Exception {
		T ret = null;

        // A nested call never begins or ends a transaction. Only the outermost call commits, and
        // an exception that escapes the outer operation rolls back everything.
        useTransaction = useTransaction && transactionActive.get() == null;
		try {
			final boolean TRACE = Logger.DEBUG;

			if (useTransaction) {
				transactionActive.set(Boolean.TRUE);
				database.beginTransaction();
			}
			try {
				ret = (T) operation.execute(database);
				if (useTransaction) {
					// Reached only when execute returns normally. Otherwise endTransaction rolls
					// back.
					database.setTransactionSuccessful();
				}
			}
			finally {
				if (useTransaction) {
					// Taken just before endTransaction, so the logged time covers only the commit
					// or rollback.
					final long endTime = TRACE ? System.currentTimeMillis() : 0;

					database.endTransaction();

					if (TRACE)
						Logger.d(TAG, "LockableDatabase: Transaction ended, took "
								+ Long.toString(System.currentTimeMillis() - endTime) + "ms");
				}
			}
		}
		finally {
			if (useTransaction) {
				// Cleared in finally so that an exception does not leave the thread marked and
				// make later calls skip their transactions.
				transactionActive.set(null);
			}
		}

		return ret;
	}

}
