package com.branoro.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.news.R;
import com.branoro.news.server.NewsServer;
import com.branoro.news.rest.request.SetCommentRequest;
import com.branoro.news.bean.NewsBean;
import com.branoro.other.GServers;
import com.branoro.other.GTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = GTestApplication.class)
public class DetailActivityTest {

    @Test
    public void theItemShowsWithItsCommentsAndAWrittenOneIsSentAndCounted() throws Exception {
        final NewsServer server = GServers.news();
        server.publishNews("{\"fdRelId\":\"d1\",\"fdRelNews\":\"dc1\",\"fdTitle\":\"Quay reopens\"}", "IC", false,
                "{\"fdTitle\":\"Quay reopens\",\"fdContentMain\":\"Open again\",\"authorName\":\"Desk\"}");
        SetCommentRequest first = new SetCommentRequest();
        first.setFdModuleId("dc1");
        first.setFdReply("First");
        NewsBean.getInstance(GTestApplication.getApp()).getRestClient().addComment(GTestApplication.getApp().getString(R.string.new_comment_url) + "mip/sys/comment/sysComment/saveSysComment?t=", first).blockingFirst();
        Intent start = new Intent().putExtra("fdID", "d1").putExtra("flag", "0").putExtra("commentId", "dc1").putExtra("langType", "EN");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        final WebView page = activity.findViewById(R.id.wv);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/detail.html");
        final TextView count = activity.findViewById(R.id.tv_comment_all);
        GServers.waitFor(() -> "1".equals(count.getText().toString()));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("First"));

        GServers.click(activity.findViewById(R.id.ll_write_comment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_detail_comment).getVisibility());
        GServers.click(activity.findViewById(R.id.tv_send_comment));
        assertEquals(activity.getString(R.string.notext), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_comment_detail)).setText("Well done");
        GServers.click(activity.findViewById(R.id.tv_send_comment));
        GServers.waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals("Well done", server.getComments("dc1").get(0).get("fdReply").getAsString());
        assertEquals(View.GONE, activity.findViewById(R.id.view_detail_comment).getVisibility());
        assertEquals(activity.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticeShowsWithoutCommentsAndAMissingItemIsSaidToBeMissing() throws Exception {
        GServers.news().publishNotice("{\"fdId\":\"t7\",\"docSubject\":\"Lift out of order\",\"docPublishTime\":\"2026-12-01 09:00\","
                + "\"docContent\":\"Use the stairs\",\"docCreator\":\"Facilities\",\"docHits\":\"4\"}");
        DetailActivity notice = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "t7").putExtra("flag", "1")).setup().get();
        assertEquals(View.GONE, notice.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(notice.getString(R.string.notice_detail), notice.getTitle().toString());
        final WebView page = notice.findViewById(R.id.wv);
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/detail.html");
        GServers.waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("Lift out of order"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Use the stairs"));

        DetailActivity missing = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("fdID", "gone").putExtra("flag", "0").putExtra("commentId", "x")).setup().get();
        final WebView empty = missing.findViewById(R.id.wv);
        shadowOf(empty).getWebViewClient().onPageFinished(empty, "file:///android_asset/detail.html");
        GServers.waitFor(() -> "no such news".equals(ShadowToast.getTextOfLatestToast()));
    }
}
