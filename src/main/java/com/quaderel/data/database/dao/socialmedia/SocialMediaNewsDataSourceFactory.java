/*
 * Paging factory for social media news: each create call returns a new data source over the news
 * DAO's database and stored query, naming the social_media_news and social_media_channel tables.
 */
package com.quaderel.data.database.dao.socialmedia;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

public final class SocialMediaNewsDataSourceFactory extends DataSource.Factory {

    public final SocialMediaNewsDao newsDao;

    public final RoomSQLiteQuery sqlQuery;

    public SocialMediaNewsDataSourceFactory(SocialMediaNewsDao socialMediaNewsDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.newsDao = socialMediaNewsDao;
        this.sqlQuery = roomSQLiteQuery;
    }

    @Override
    public final DataSource create() {
        return new SocialMediaNewsDao_Impl$5$1(this, this.newsDao.database, this.sqlQuery, false,
                "social_media_news", "social_media_channel");
    }

}
