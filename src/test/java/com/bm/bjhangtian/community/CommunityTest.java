package com.bm.bjhangtian.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community groups, from CommunityForumAc as IndexFm opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Rule
    public StandinRule standin = new StandinRule();

    @Before
    public void login() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        user.mobileNum = "13800000001";
        App.getInstance().setUser(user);
    }

    /** Starts the activity that the given one started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static ListView awaitRows(Activity ac, int id, int rows) throws InterruptedException {
        ListView lv = ac.findViewById(id);
        assertTrue("rows of " + ac, StandinRule.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows));
        return lv;
    }

    private JsonObject record(String collection, String field, String value) {
        for (JsonObject r : standin.records(collection)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void forumShowsMyCommunitiesAndActivitiesAndJoinsOne() throws Exception {
        CommunityForumAc forum = Robolectric.buildActivity(CommunityForumAc.class).setup().get();
        awaitRows(forum, R.id.lv_content, 2);
        LinearLayout head = forum.findViewById(R.id.ll_head);
        assertTrue(StandinRule.await(() -> head.getChildCount() == 3));
        assertEquals("书法协会", ((TextView) head.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        forum.findViewById(R.id.tv_join).performClick();
        JoinCommunityListAc list = follow(forum, JoinCommunityListAc.class);
        ListView groups = awaitRows(list, R.id.lv_content, 3);
        groups.performItemClick(null, 1, 0);
        JoinCommunityDetialAc detail = follow(list, JoinCommunityDetialAc.class);
        assertEquals("羽毛球队", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        detail.findViewById(R.id.tv_agree).performClick();
        CommunityClauseAc clause = follow(detail, CommunityClauseAc.class);
        assertEquals("按时参加活动，爱护场地。", ((TextView) clause.findViewById(R.id.tv_content)).getText().toString());
        clause.findViewById(R.id.tv_agree).performClick();
        assertTrue(StandinRule.await(clause::isFinishing));
        JsonObject applied = record("association_users", "associationId", "2");
        assertEquals("1", applied.get("userId").getAsString());
        assertEquals("01", applied.get("applyStatus").getAsString());
    }

    @Test
    public void switchingClassesQuicklyShowsOnlyTheLastClass() throws Exception {
        JoinCommunityListAc list = Robolectric.buildActivity(JoinCommunityListAc.class).setup().get();
        awaitRows(list, R.id.lv_content, 3);
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) list.findViewById(R.id.hlv_content)).getChildAt(0);
        assertTrue(StandinRule.await(() -> tabs.getChildCount() == 2));
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        Thread.sleep(1000);
        ListView rows = awaitRows(list, R.id.lv_content, 1);
        assertEquals("羽毛球队", ((com.bm.entity.AssociationListEntity) rows.getAdapter().getItem(0)).associationTitle);
    }

    @Test
    public void managerAcceptsAnApplicationAndSeesMembers() throws Exception {
        MyCommunityAc mine = Robolectric.buildActivity(MyCommunityAc.class).setup().get();
        awaitRows(mine, R.id.lv_content, 1);
        mine.clickRight();
        CommunityManagementAc manage = follow(mine, CommunityManagementAc.class);
        ListView owned = awaitRows(manage, R.id.lv_content, 1);
        owned.measure(0, 0);
        owned.layout(0, 0, 1000, 3000);
        owned.getChildAt(0).findViewById(R.id.tv_li).performClick();
        ApplicationListAc apply = follow(manage, ApplicationListAc.class);
        ListView applicants = awaitRows(apply, R.id.lv_content, 1);
        applicants.measure(0, 0);
        applicants.layout(0, 0, 1000, 3000);
        applicants.getChildAt(0).findViewById(R.id.tv_gf).performClick();
        assertTrue(StandinRule.await(() -> "03".equals(record("association_users", "userId", "2").get("applyStatus").getAsString())));
        awaitRows(apply, R.id.lv_content, 0);

        owned.getChildAt(0).findViewById(R.id.tv_qcy).performClick();
        QunListsAc members = follow(manage, QunListsAc.class);
        awaitRows(members, R.id.lv_content, 3);
    }

    @Test
    public void postsATopicAndReplies() throws Exception {
        Intent intent = new Intent(App.getInstance(), ListOfCommunityAc.class)
                .putExtra("title", "书法协会").putExtra("associationId", "1");
        ListOfCommunityAc topics = Robolectric.buildActivity(ListOfCommunityAc.class, intent).setup().get();
        ListView rows = awaitRows(topics, R.id.lv_content, 2);
        topics.ibClickRight();
        IssueTopicAc issue = follow(topics, IssueTopicAc.class);
        issue.findViewById(R.id.tv_submit).performClick();
        assertEquals("话题主题还未填写哦", ShadowToast.getTextOfLatestToast());
        ((EditText) issue.findViewById(R.id.et_tuyy)).setText("楷书入门");
        issue.findViewById(R.id.tv_submit).performClick();
        assertEquals("话题内容还未填写哦", ShadowToast.getTextOfLatestToast());
        ((EditText) issue.findViewById(R.id.et_bz)).setText("从永字八法开始。");
        issue.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(issue::isFinishing));
        JsonObject topic = record("topics", "topicTitle", "楷书入门");
        assertEquals("1", topic.get("publishUserId").getAsString());
        assertEquals("1", topic.get("associationId").getAsString());

        rows.performItemClick(null, 0, 0);
        TopicDetailsAc detail = follow(topics, TopicDetailsAc.class);
        TextView title = detail.findViewById(R.id.tv_title);
        assertTrue(StandinRule.await(() -> "本周六练习隶书".equals(title.getText().toString())));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("好的");
        detail.findViewById(R.id.tv_send).performClick();
        assertTrue(StandinRule.await(() -> record("topic_evaluates", "evalContent", "好的") != null));
        assertEquals("1", record("topic_evaluates", "evalContent", "好的").get("topicId").getAsString());

        detail.findViewById(R.id.iv_more).performClick();
        ReplyAc reply = follow(detail, ReplyAc.class);
        awaitRows(reply, R.id.lv_content, 3);
    }

    @Test
    public void appliesForAnActivity() throws Exception {
        CommunityForumAc forum = Robolectric.buildActivity(CommunityForumAc.class).setup().get();
        ListView activities = awaitRows(forum, R.id.lv_content, 2);
        activities.performItemClick(null, 0, 0);
        CommunityAcDetialAc detail = follow(forum, CommunityAcDetialAc.class);
        TextView title = detail.findViewById(R.id.tv_title);
        assertTrue(StandinRule.await(() -> "中秋游园会".equals(title.getText().toString())));
        detail.findViewById(R.id.tv_zxbm).performClick();
        assertTrue(StandinRule.await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject apply = record("activity_applies", "activityId", "1");
        assertEquals("13800000001", apply.get("mobileNum").getAsString());
    }

    /** 电话报名 opens the dialer at the contact's number, which needs no call permission. */
    @Test
    public void phoneApplyOpensTheDialer() throws Exception {
        CommunityForumAc forum = Robolectric.buildActivity(CommunityForumAc.class).setup().get();
        awaitRows(forum, R.id.lv_content, 2).performItemClick(null, 0, 0);
        CommunityAcDetialAc detail = follow(forum, CommunityAcDetialAc.class);
        TextView phone = detail.findViewById(R.id.tv_phone);
        assertTrue(StandinRule.await(() -> "010-55550101".equals(phone.getText().toString())));
        detail.findViewById(R.id.tv_dhbm).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:010-55550101", call.getDataString());
    }

    @Test
    public void editsTheClauseAndCreatesACommunity() throws Exception {
        Intent intent = new Intent(App.getInstance(), CommunityClauseEditAc.class).putExtra("associationId", "1");
        CommunityClauseEditAc edit = Robolectric.buildActivity(CommunityClauseEditAc.class, intent).setup().get();
        edit.findViewById(R.id.tv_agree).performClick();
        assertEquals("请添加社群加入条款", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.rich_edittext)).setText("新条款");
        edit.findViewById(R.id.tv_agree).performClick();
        assertTrue(StandinRule.await(edit::isFinishing));
        assertEquals("新条款", record("associations", "associationId", "1").get("associationProvision").getAsString());

        CreateCommunityAc create = Robolectric.buildActivity(CreateCommunityAc.class).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("太极拳队");
        create.findViewById(R.id.tv_submit).performClick();
        assertTrue(create.isFinishing());
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        Intent intent = new Intent(App.getInstance(), TopicDetailsAc.class).putExtra("id", "1");
        TopicDetailsAc detail = Robolectric.buildActivity(TopicDetailsAc.class, intent).setup().get();
        detail.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, standin.records("topic_evaluates").size());
    }
}
