/*
 * Writes SocialMediaChannelDB rows through a Room database, with one transaction per call. Each
 * method marks the transaction successful only after its adapter call returns, and ends it in
 * finally, so an exception rolls the whole call back. Inserts go through the InsertionAdapter and
 * return its ids, and deletes go through the kept ChannelDeletionAdapter. saveList wraps the
 * inherited saveList so that everything it does commits or fails together.
 */
package com.quaderel.data.database.dao.socialmedia;

import androidx.room.RoomDatabase;

import com.quaderel.data.database.dao.session.InsertionAdapter;
import com.quaderel.data.database.model.socialmedia.SocialMediaChannelDB;

import java.util.ArrayList;
import java.util.List;

import checks.ParameterChecks;

public final class SocialMediaChannelDao extends ParameterChecks {

    public final RoomDatabase database;
    public final InsertionAdapter insertionAdapter;
    public final ChannelDeletionAdapter deletionAdapter;

    public SocialMediaChannelDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new InsertionAdapter(this, roomDatabase, 1);
        // Built but not kept; only the second variant is used.
        new ChannelDeletionAdapter(roomDatabase, 0);
        this.deletionAdapter = new ChannelDeletionAdapter(roomDatabase, 1);
    }

    /**
     * Casts before any transaction opens, so a wrong type throws ClassCastException without
     * touching the database.
     */
    @Override
    public final long insert(Object o) {
        SocialMediaChannelDB socialMediaChannelDB = (SocialMediaChannelDB) o;
        // Room throws here if the thread is inside a suspending transaction, which this blocking
        // code cannot join.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(socialMediaChannelDB);
            // Must run before the finally block: without it endTransaction rolls the insert back
            // even though an id is returned.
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
            // All elements go in under one transaction, so a failure on any element commits none
            // of them.
            List<Long> insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void delete(Object o) {
        SocialMediaChannelDB socialMediaChannelDB = (SocialMediaChannelDB) o;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deletionAdapter.handle(socialMediaChannelDB);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteList(ArrayList socialMediaChannelDBList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Deletes the list as a single transaction; an exception part way rolls back the
            // earlier deletions.
            this.deletionAdapter.handleMultiple(socialMediaChannelDBList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public final void saveList(List list) {
        this.database.beginTransaction();
        try {
            super.saveList(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

}
