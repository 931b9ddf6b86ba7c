package com.pellazo.whatsappnumber.chatwithunknownfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.MainActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Activity.VideosActivity;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Numbers;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    @Before
    public void fillStore() {
        NumbersStore.setNumbers(new Gson().fromJson("{\"chat\":["
                + "{\"name\":\"A\",\"number\":\"1\",\"country\":\"India\",\"image\":\"file:/a.png\"},"
                + "{\"name\":\"B\",\"number\":\"2\",\"country\":\"USA\",\"image\":\"file:/b.png\"},"
                + "{\"name\":\"C\",\"number\":\"3\",\"country\":\"India\",\"image\":\"file:/c.png\"}]}", Numbers.class));
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void countryRowOpensItsChats() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView popular = (RecyclerView) main.findViewById(R.id.viewpager).findViewById(R.id.recycler_view_you);
        List<String> countries = texts(popular, R.id.channtitle);
        assertEquals(2, countries.size());

        popular.getChildAt(countries.indexOf("India")).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[A, C]", texts(videos.recyclerView, R.id.pagename).toString());
    }
}
