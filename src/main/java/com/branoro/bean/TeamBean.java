/*
 * Keeps one rest client for the team-work server and rebuilds it only when a different address is
 * asked for. getInstance is synchronized, so the check and the replacement happen as one step.
 */
package com.branoro.bean;

import com.branoro.rest.TeamRestClient;
import com.drarezo.http.core.HttpClientFactory;

/** The client of the team-work server at the given address. */
public final class TeamBean {
    private static TeamBean instance;
    private final String api;
    private final TeamRestClient restClient;

    private TeamBean(String api) {
        this.api = api;
        restClient = new HttpClientFactory.Builder().url(api).build(TeamRestClient.class);
    }

    public static synchronized TeamBean getInstance(String api) {
        // A new address replaces the cached instance, so clients taken earlier keep pointing at
        // the old server.
        if (instance == null || !instance.api.equals(api)) instance = new TeamBean(api);
        return instance;
    }

    public TeamRestClient getRestClient() {
        return restClient;
    }
}
