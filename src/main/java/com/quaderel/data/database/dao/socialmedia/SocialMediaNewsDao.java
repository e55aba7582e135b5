/*
 * Stores and removes SocialMediaNewsDB rows through a Room database; each insert or delete call
 * runs in its own transaction that commits only if the adapter returns normally. Inserts use an
 * InsertionAdapter built with this DAO and return its ids, and deletes use the kept
 * NewsDeletionAdapter. Unlike the channel DAO it extends SocialMediaBaseDao, and saveList wraps
 * the inherited implementation in one transaction.
 */
package com.quaderel.data.database.dao.socialmedia;

import androidx.room.RoomDatabase;

import com.quaderel.data.database.dao.session.InsertionAdapter;
import com.quaderel.data.database.model.socialmedia.SocialMediaNewsDB;

import java.util.ArrayList;
import java.util.List;

public final class SocialMediaNewsDao extends SocialMediaBaseDao {

    public final RoomDatabase database;

    public final InsertionAdapter insertionAdapter;

    public final NewsDeletionAdapter deletionAdapter;

    public SocialMediaNewsDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertionAdapter(this, roomDatabase, 2);
        // Built but not kept; only the second variant is used.
        new NewsDeletionAdapter(roomDatabase, 0);
        this.deletionAdapter = new NewsDeletionAdapter(roomDatabase, 1);
    }

    @Override
    public final void delete(Object o) {
        // A wrong type fails on this cast, before any transaction opens.
        SocialMediaNewsDB socialMediaNewsDB = (SocialMediaNewsDB) o;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // If handle throws, the success flag is never set and endTransaction rolls the deletion
        // back.
        try {
            this.deletionAdapter.handle(socialMediaNewsDB);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteList(ArrayList socialMediaNewsDBList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One transaction covers every element, so the batch is deleted fully or not at all.
            this.deletionAdapter.handleMultiple(socialMediaNewsDBList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(Object o) {
        SocialMediaNewsDB socialMediaNewsDB = (SocialMediaNewsDB) o;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id is returned only after the success flag is set; endTransaction in the finally
            // block then commits.
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(socialMediaNewsDB);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertList(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Ids come back as one list for the whole batch, which is inserted atomically.
            List<Long> insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public final void saveList(List list) {
        this.database.beginTransaction();
        try {
            // If the inherited saveList throws, the finally block ends the transaction unmarked,
            // undoing its writes.
            super.saveList(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

}
