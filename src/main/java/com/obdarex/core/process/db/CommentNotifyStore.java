/*
 * Public entry point for comment notifications kept in t_commentnotify. Each notice is stored as
 * its create time plus its full JSON text, and it is read back by parsing that JSON, so only the
 * time column is available for sorting. The public methods run the query, insert and delete tasks
 * through the shared LockableDatabase and log exceptions instead of throwing them.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.NewsNotice;
import com.obdarex.core.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNotifyStore
{
	private LockableDatabase helper;

	CommentNotifyStore(LockableDatabase d)
	{
		helper = d;
	}

	/**
	 * Null comes back for an empty table as well as for a caught exception, because
	 * CommentNotifyQuery returns null when no rows exist.
	 */
	public List<NewsNotice> getAllCommentNotify()
	{
		List<NewsNotice> r = null;
		try
		{
			r = helper.runInTransaction(false, new CommentNotifyQuery(this));
		} catch (Exception e)
		{
			Logger.log("CommentNotifyStore", "getAllCommentNotify exception : " + e);
		}

		return r;
	}

	/**
	 * Null or empty input is ignored without touching the database.
	 */
	public void insertCommentNotify(List<NewsNotice> list)
	{
		if (list == null || list.isEmpty())
			return;

		try
		{
			helper.runInTransaction(true, new CommentNotifyInsertOp(this, list));
		} catch (Exception e)
		{
			Logger.log("CommentNotifyStore", "insertCommentNotify exception : " + e);
		}
	}

	public void deleteAllCommentNotify()
	{
		try
		{
			helper.runInTransaction(false, new CommentNotifyDeleteOp(this));
		} catch (Exception e)
		{
			Logger.log("CommentNotifyStore", "deleteCommentNotify exception : " + e);
		}
	}

	ContentValues toContentValues(NewsNotice item)
	{
		ContentValues cv = new ContentValues();
		cv.put("time", item.getCreateTime());
		cv.put("content", item.getJsonString());
		return cv;
	}

	NewsNotice readCommentNotify(Cursor c)
	{
		NewsNotice item = new NewsNotice();
		int idx_content = c.getColumnIndex("content");
		String jsonString = c.getString(idx_content);

		// An empty content column or malformed JSON still yields a NewsNotice, just one not filled
		// from JSON; parse errors are printed, not thrown.
		if (!TextUtils.isEmpty(jsonString))
		{
			try
			{
				JSONObject json = new JSONObject(jsonString);
				item.fromJson(json);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return item;
	}
}
