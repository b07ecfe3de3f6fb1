/*
 * Covers starting a fan club in two steps: the form opened from star 12's channel, and the ID-card
 * step opened with or without page one's bean. The card step's photo picks are answered with
 * receiveResult on the intents its taps start, then the uploads, the submit state and the success
 * screen are checked in turn.
 */
package com.ixtetia.oolagongyi.star.fans.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne;
import com.ixtetia.oolagongyi.login.AccountTests;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.main.mall.MoneySteps;
import com.ixtetia.oolagongyi.recyclerCore.RecycleSteps;
import com.ixtetia.oolagongyi.star.channel.StarChannelIndexActivity;
import com.ixtetia.oolagongyi.star.fans.add.card.FansAddCardActivity;
import com.ixtetia.oolagongyi.star.fans.add.success.FansAddSuccessActivity;
import com.ixtetia.oolagongyi.testing.AppTestBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FansAddActivityTest extends AppTestBase {

    /** T4: a signed-in fan starts a fan club from the star's channel; the form names the star, and submit stops at the first missing field. */
    @Test
    public void createFanClubFormNamesTheStarAndStopsAtTheFirstMissingField() {
        // Logged out first, with logIn after main, so the channel opens on a fresh session.
        AccountTests.loggedOut();
        MainNewActivity main = MoneySteps.main();
        logIn();
        StarChannelIndexActivity.startById(main, 12);
        StarChannelIndexActivity channel = RecycleSteps.next(StarChannelIndexActivity.class);
        waitUntil(() -> RecycleSteps.findText(channel, "星力值：52800") != null);
        channel.findViewById(R.id.search_add_star_fans).performClick();
        FansAddActivity add = RecycleSteps.next(FansAddActivity.class);
        String shown = MoneySteps.texts(add);
        assertTrue(shown, shown.contains("创建粉丝团") && shown.contains("星星"));

        // Submit on the empty form stops at its first check, the creator's ID number, with a
        // toast.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入创建人的身份证号码", AccountTests.lastToast());
        // A null next intent shows the form did not move on.
        assertNull(AccountTests.nextStarted());
    }

    /** T4: the ID-card step opened without page one's bean (plain start) shows with submit off. */
    @Test
    public void idCardStepOpensWithoutPageOne() {
        FansAddCardActivity.start(MoneySteps.main());
        FansAddCardActivity card = RecycleSteps.next(FansAddCardActivity.class);
        // A plain start passes no bean, so the step opens with none, submit off, and without
        // finishing.
        assertNull(card.getCurrentBean());
        assertTrue(MoneySteps.texts(card), MoneySteps.texts(card).contains("提交"));
        assertFalse(card.findViewById(R.id.submit).isEnabled());
        assertFalse(card.isFinishing());
    }

    /**
     * T4: the ID-card step (page one's "next") keeps submit off until both ID photos are uploaded
     * through the OSS SDK (to the backend stand-in), then creates the club and shows success.
     */
    @Test
    public void idCardPhotosUploadThenSubmitCreatesTheFanClub() throws IOException {
        MainNewActivity main = MoneySteps.main();
        // Every page-one field is filled so the card step holds a full bean to submit.
        FansAddBeanOne pageOne = new FansAddBeanOne();
        pageOne.setCreatorName("小噢");
        pageOne.setName("星星应援团");
        pageOne.setHeadImg("https://images.cdn.example/app-android/star/fans-new.png");
        pageOne.setStarName("星星");
        pageOne.setIntroduction("一起为星星做公益");
        pageOne.setPhone("13800000000");
        pageOne.setIdNum("11010519491231002X");
        FansAddCardActivity.startWithBean(main, pageOne);
        FansAddCardActivity card = RecycleSteps.next(FansAddCardActivity.class);
        assertTrue(MoneySteps.texts(card), MoneySteps.texts(card).contains("提交"));
        assertFalse(card.findViewById(R.id.submit).isEnabled());

        // Storage permissions are granted before the photo taps, so those taps go on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The temp file's name later shows in the upload path and in the stored photo address.
        File photo = File.createTempFile("id-card", ".jpg");
        Files.write(photo.toPath(), "id card photo".getBytes(StandardCharsets.UTF_8));
        Intent picked = new Intent().putStringArrayListExtra("pictures_url",
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath())));
        card.findViewById(R.id.font_image_outer).performClick();
        // receiveResult answers the intent the front tap started, as if the user had picked the
        // file.
        shadowOf(card).receiveResult(AccountTests.nextStarted(), Activity.RESULT_OK, picked);
        waitUntil(() -> card.getCurrentBean().getIdCardPhotoFront() != null);
        assertFalse(card.findViewById(R.id.submit).isEnabled());
        card.findViewById(R.id.back_image_outer).performClick();
        // The same file answers the back pick; submit turns on once both photos are in.
        shadowOf(card).receiveResult(AccountTests.nextStarted(), Activity.RESULT_OK, picked);
        waitUntil(() -> card.findViewById(R.id.submit).isEnabled());
        // Both uploads use the same object path built from the file name, so exactly two PUTs
        // match it.
        assertEquals(2, MoneySteps.Requests.matching("PUT /oola-app/app/dynamic/" + photo.getName()).size());
        String front = card.getCurrentBean().getIdCardPhotoFront();
        assertTrue(front, front.startsWith("https://oola-app.oss.example.com/")
                && front.contains("app/dynamic/" + photo.getName() + "?x-oss-process=image/watermark"));

        card.findViewById(R.id.submit).performClick();
        // Submit creates the club, finishes the card step and starts the success screen.
        waitUntil(() -> card.isFinishing());
        Intent success = AccountTests.nextStarted();
        assertEquals(FansAddSuccessActivity.class.getName(), success.getComponent().getClassName());
    }
}
