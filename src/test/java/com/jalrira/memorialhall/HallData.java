/*
 * Shared helpers for hall tests: log in a fresh user, create a hall through the app's own HTTP
 * stack, open the hall screen with an id and type, and click or lay out views and then let the
 * backend settle. request turns the callback-based HttpRequest into a blocking call with a latch,
 * and the other helpers use it for every server access. login has to run before createHall, since
 * the hall is created for whoever is logged in and the hall screen compares the saved user with
 * the owner.
 */
package com.jalrira.memorialhall;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.BaseApiCallback;
import com.jalrira.base.LoginHelper;
import com.jalrira.base.data.UserInfo;
import com.jalrira.base.memorial.MemorialPeople;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import com.jalrira.network.HttpMethod;
import com.jalrira.network.HttpProxy;
import com.jalrira.network.HttpRequest;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Halls on the stand-in server, made as the create screen sends them, and the hall screen opened as the app's lists open it. */
public final class HallData {
    /**
     * Starts at a different number from PrayTestData's counter and is incremented once per login.
     */
    private static long phone = 13900006100L;

    private HallData() {
    }

    /** Logs in a new user and, as the main screen does, keeps the user's info (the hall compares it with the owner). */
    public static String login() throws Exception {
        // Returns the phone number, which callers pass back to TestBackend.login to switch users.
        String p = String.valueOf(phone++);
        TestBackend.login(p);
        LoginHelper.saveUserInfo(request(HttpMethod.GET, "https://api.memorial.example/api/v1/mine/user", null, new TypeToken<UserInfo>() {}.getType()));
        return p;
    }

    /** A private hall of the logged-in user, one person per name, each with the story given after the name ("" for none). */
    public static int createHall(String... nameAndStory) throws Exception {
        List<Map<String, Object>> persons = new ArrayList<>();
        // The arguments are read in pairs, so an odd count throws at nameAndStory[i + 1].
        // Birthdays differ per person: the first gets 1950-01-01 and the second 1950-01-02.
        for (int i = 0; i < nameAndStory.length; i += 2)
            persons.add(Map.of("dd_name", nameAndStory[i], "life_stroy", nameAndStory[i + 1], "dd_gender", 1,
                    "dd_birthday", "1950-01-0" + (i / 2 + 1), "dd_deathday", "2020-01-01"));
        // Exactly two persons make a double hall with its own background; any other count is sent
        // as single.
        boolean two = persons.size() == 2;
        Map<String, Object> body = Map.of("mh_kind", two ? "double" : "single", "mh_bg_no", two ? "D0004" : "S0009", "mh_music_no", "M001", "persons", persons);
        Map<String, Object> reply = request(HttpMethod.POST, "https://memorial.example/api/v1/memorialHall/create?flag=1", body,
                new TypeToken<Map<String, Object>>() {}.getType());
        return ((Number) reply.get("hall_id")).intValue();
    }

    public static MemorialMemorialMainActivity open(int hall, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialMemorialMainActivity.class);
        intent.putExtra("memorialId", hall);
        intent.putExtra("memorialType", type);
        // setup takes the activity through resume. The settle afterwards lets the hall requests
        // return before the caller reads views.
        MemorialMemorialMainActivity a = Robolectric.buildActivity(MemorialMemorialMainActivity.class, intent).setup().get();
        TestBackend.settle(2000);
        return a;
    }

    public static void click(View v) throws Exception {
        v.performClick();
        TestBackend.settle(1000);
    }

    public static void layout(View v) {
        // Measures to an exact width of 1080 and a height of at most 1920, then lays out at the
        // measured height, so lists bind their visible rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    public static MemorialPeople detail(int hall) throws Exception {
        return request(HttpMethod.GET, "https://memorial.example/api/v1/memorialHall/detail?id=" + hall, null, new TypeToken<MemorialPeople>() {}.getType());
    }

    @SuppressWarnings("unchecked")
    public static <T> T request(HttpMethod m, String url, Object body, Type type) throws Exception {
        HttpRequest.Builder<?> b = new HttpProxy<Object>().createBuilder().setUrl(url).setMethod(m);
        if (body != null) b.putData(body);
        // A one-slot array and a latch carry the result out of the callback. The returned value is
        // whatever onData stored, or null if it never ran before onComplete.
        Object[] out = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        b.setCallback(new BaseApiCallback<Object>() {
            public Type getDataType() { return type; }
            public void onData(Object data) { out[0] = data; }
            @Override public void onComplete() { done.countDown(); }
        }).build().execute();
        // Fails the test if the call does not complete within 10 seconds. It then settles briefly
        // so main-thread work posted by the callback can run.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        TestBackend.settle(100);
        return (T) out[0];
    }
}
