/*
 * Abstract base the news DAO extends; its constructor passes zero to ParameterChecks.
 */
package com.quaderel.data.database.dao.socialmedia;

import checks.ParameterChecks;

public abstract class SocialMediaBaseDao extends ParameterChecks {

    protected SocialMediaBaseDao() {
        super(0);
    }

}
