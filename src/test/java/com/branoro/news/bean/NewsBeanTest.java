/*
 * Calls the news REST client directly against the fake news server, without any screen. One test
 * checks how the list query's recommended flag, kind and keyword select items, and which path the
 * request used. The other checks that comments are stored per item, counted in full and paged
 * newest first, and that an unknown detail id is not a success.
 */
package com.branoro.news.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branoro.news.R;
import com.branoro.news.rest.request.Dto;
import com.branoro.news.rest.request.GetCommentRequest;
import com.branoro.news.rest.request.SetCommentRequest;
import com.branoro.news.rest.result.NewsCommentResult;
import com.branoro.news.rest.result.NewsListResult;
import com.branoro.news.server.NewsServer;
import com.branoro.other.ScheduleAndServicesServers;
import com.branoro.other.SignedInTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInTestApplication.class)
public class NewsBeanTest {

    @Test
    public void listsAreAskedAtTheSettingsAddressAndFilteredByKindAndKeyword() throws Exception {
        NewsServer server = ScheduleAndServicesServers.news();
        server.publishNews("{\"fdRelId\":\"n1\",\"fdRelNews\":\"c1\",\"fdTitle\":\"Plant opens\"}", "IC", true, "{\"fdTitle\":\"Plant opens\"}");
        server.publishNews("{\"fdRelId\":\"n2\",\"fdRelNews\":\"c2\",\"fdTitle\":\"Market news\"}", "EN", false, "{\"fdTitle\":\"Market news\"}");
        Context context = RuntimeEnvironment.getApplication();
        NewsBean bean = NewsBean.getInstance(context);
        String url = context.getString(R.string.new_base_url) + "mip-cms/rest/content/mxPortal";
        // The fourth argument "N" with kind "IC" lists that kind's items, page "1" of size "10"
        // with no keyword.
        NewsListResult inner = bean.getRestClient().getNewsList(url, "c", "EN", "N", "IC", "1", "10", null).blockingFirst();
        assertTrue(inner.isSuccess());
        assertEquals("n1", inner.getData().getList().get(0).getFdRelId());
        // With "Y" and no kind, only recommended items come back, so the plain EN item n2 never
        // does.
        for (NewsListResult.NewsData.NewsEntity item : bean.getRestClient().getNewsList(url, "c", "EN", "Y", null, "1", "10", null).blockingFirst().getData().getList()) {
            assertFalse(item.getFdRelId().equals("n2"));
        }
        // Kind EN and keyword "Plant" match nothing: the Plant item is IC and the EN item's title
        // lacks the word.
        assertTrue(bean.getRestClient().getNewsList(url, "c", "EN", "N", "EN", "1", "10", "Plant").blockingFirst().getData().getList().isEmpty());
        // The request path starts with /news/, the part taken from the new_base_url setting.
        assertTrue(server.getRequests().contains("GET /news/mip-cms/rest/content/mxPortal"));
    }

    @Test
    public void commentsAreKeptPerNewsItemNewestFirst() throws Exception {
        NewsServer server = ScheduleAndServicesServers.news();
        Context context = RuntimeEnvironment.getApplication();
        NewsBean bean = NewsBean.getInstance(context);
        String base = context.getString(R.string.new_comment_url);
        for (String text : new String[]{"First", "Second"}) {
            SetCommentRequest comment = new SetCommentRequest();
            // Both comments go to thread c9, so they count together below.
            comment.setFdModuleId("c9");
            comment.setFdModuleName("mip-Announcement");
            comment.setFdReply(text);
            assertTrue(bean.getRestClient().addComment(base + "mip/sys/comment/sysComment/saveSysComment?t=", comment).blockingFirst().isSuccess());
        }
        Dto dto = new Dto();
        dto.setFdModuleId("c9");
        GetCommentRequest request = new GetCommentRequest();
        request.setDto(dto);
        request.setPage("1");
        request.setPageSize("1");
        NewsCommentResult page = bean.getRestClient().getComment(base + "mip/sys/comment/sysComment/findByModuleId?t=", request).blockingFirst();
        // With a page size of 1 the row count still covers both comments, not just the page.
        assertEquals(2, page.getData().getRowCount());
        // Newest first, so the one page holds "Second".
        assertEquals("Second", page.getData().getList().get(0).getFdReply());
        assertEquals(2, server.getComments("c9").size());
        // "none" was never published, so the detail reply is not a success.
        assertFalse(bean.getRestClient().getNewsDetail(context.getString(R.string.new_base_url) + "mip-cms/rest/content/details", "EN", "none").blockingFirst().isSuccess());
    }
}
