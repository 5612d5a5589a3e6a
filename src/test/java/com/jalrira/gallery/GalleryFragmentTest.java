/*
 * Drives GalleryFragment inside MemorialMemorialMainActivity under Robolectric and checks both the
 * screen and the pictures the server that TestBackend starts has stored. Each test logs in through
 * HallData, creates a hall, opens it as a private hall and switches to the gallery tab with
 * galleryTab. galleryTab also lays out the fragment so its rows can be read. Pictures are seeded
 * and read back through the hall pictures endpoint directly (addPic, pics), apart from the UI.
 * Uploads are driven by handing LocalMedia backed by real temporary files to the picker's static
 * result listener or to the presenter, then letting TestBackend settle.
 */
package com.jalrira.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.reflect.TypeToken;
import com.jalrira.TestBackend;
import com.jalrira.base.memorial.RequestListData;
import com.jalrira.memorialhall.HallData;
import com.jalrira.memorialhall.main.MemorialMemorialMainActivity;
import com.jalrira.network.HttpMethod;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hall's gallery tab: upload through the picker, open a photo or a video, delete, and who may do what. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /**
     * Runs once before any test in the class; later TestBackend.start() calls in this file are
     * used only to read its baseUrl.
     */
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void theOwnerUploadsTwoPhotosFromThePicker() throws Exception {
        // The account logged in here creates the hall, and the test then expects the add button to
        // be visible to it.
        HallData.login();
        int hall = HallData.createHall("孙一", "");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        View gallery = galleryTab(a);
        // The add button is taken as the last child of rl_base_parent; the visitor test reads the
        // same child and expects it GONE.
        View add = lastChild(gallery.findViewById(R.id.rl_base_parent));
        assertEquals(View.VISIBLE, add.getVisibility());
        HallData.click(add);
        // Tapping add shows a PopupWindow rather than starting a screen, so the latest popup
        // recorded by the application shadow holds the choice list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.rv_select);
        // The popup's RecyclerView has no child rows until it is laid out, so getChildAt(0) would
        // be null without this.
        HallData.layout(choices);
        assertEquals("上传图片", ((TextView) choices.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        HallData.click(choices.getChildAt(0));
        // Only the package prefix of the started picker activity is checked, not a particular
        // class.
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // The picker is not run; its static listener gets the result it would deliver, two items
        // whose real paths point at three-byte temp files, so the upload has bytes to read.
        PictureSelectionConfig.listener.onResult(List.of(media("a.jpg"), media("b.jpg")));
        // Gives the two uploads 3000 ms to reach the server before the server, the adapter and the
        // header are checked.
        TestBackend.settle(3000);
        assertEquals(2, pics(hall).size());
        RecyclerView list = gallery.findViewById(R.id.rv_content);
        assertEquals(2, list.getAdapter().getItemCount());
        // The header must equal the gallery_num string formatted with the arguments 2 and 0.
        assertEquals(a.getString(R.string.gallery_num, 2, 0), ((TextView) a.findViewById(R.id.tv_vice)).getText().toString());
    }

    @Test
    public void tappingOpensThePhotoOrTheVideo() throws Exception {
        HallData.login();
        int hall = HallData.createHall("孙二", "");
        // The seeded paths point under the backend's /static route, so the opened screens receive
        // URLs on that server.
        String base = TestBackend.start().baseUrl();
        // The picture is added first and the video second, yet the video is row 0 below, so the
        // list shows the later item first and the taps rely on that order.
        addPic(hall, base + "/static/p.png", "pic");
        addPic(hall, base + "/static/v.mp4", "video");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        RecyclerView list = galleryTab(a).findViewById(R.id.rv_content);
        HallData.layout(list);
        // Only the video row shows the play icon.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        HallData.click(list.getChildAt(0));
        // A video tap starts VideoActivity with the URL under "video_url"; building that activity
        // with the same intent checks that it gets through setup.
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(base + "/static/v.mp4", video.getStringExtra("video_url"));
        Robolectric.buildActivity(VideoActivity.class, video).setup();
        // Row 1 is the picture, which opens BigPictureActivity with its URL under "image_url".
        HallData.click(list.getChildAt(1));
        Intent picture = shadowOf(a).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(base + "/static/p.png", picture.getStringExtra("image_url"));
        BigPictureActivity big = Robolectric.buildActivity(BigPictureActivity.class, picture).setup().get();
        // Both the content frame and its first child are clicked, and the screen must then be
        // finishing.
        big.findViewById(android.R.id.content).performClick();
        ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(big.isFinishing());
    }

    @Test
    public void theOwnerDeletesAfterConfirming() throws Exception {
        HallData.login();
        int hall = HallData.createHall("孙三", "");
        addPic(hall, TestBackend.start().baseUrl() + "/static/p.png", "pic");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        RecyclerView list = galleryTab(a).findViewById(R.id.rv_content);
        HallData.layout(list);
        // The delete icon only shows a confirmation dialog; the adapter and the server are checked
        // empty only after its confirm button is clicked.
        HallData.click(list.getChildAt(0).findViewById(R.id.iv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        HallData.click(confirm.findViewById(R.id.tv_confirm));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, pics(hall).size());
    }

    @Test
    public void aVisitorSeesNoAddButtonAndCannotUpload() throws Exception {
        HallData.login();
        int hall = HallData.createHall("孙四", "");
        // A second login replaces the account that created the hall, so the hall is opened by
        // someone other than its creator.
        HallData.login();
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        View gallery = galleryTab(a);
        assertEquals(View.GONE, lastChild(gallery.findViewById(R.id.rl_base_parent)).getVisibility());
        // With the button hidden, the presenter is called directly to show that the server refuses
        // the upload: the latest toast carries the refusal and no picture is stored.
        fragment(a).getPresenter().addImageToGallery("pic", List.of(media("c.jpg")));
        TestBackend.settle(3000);
        assertEquals("只有亲友团成员可以上传相册", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pics(hall).size());
    }

    @Test
    public void aPickedFileWithoutPathIsReported() throws Exception {
        HallData.login();
        int hall = HallData.createHall("孙五", "");
        MemorialMemorialMainActivity a = HallData.open(hall, "private");
        // Called only for its side effect of opening and laying out the tab, so fragment(a) can
        // find the GalleryFragment.
        galleryTab(a);
        // A LocalMedia with no real path set must end in the file-read error toast.
        fragment(a).getPresenter().addImageToGallery("pic", List.of(new LocalMedia()));
        TestBackend.settle(500);
        assertEquals("文件读取异常", ShadowToast.getTextOfLatestToast());
    }

    private static View galleryTab(MemorialMemorialMainActivity a) throws Exception {
        // The gallery is the third button (index 2) of the bt_tab RadioGroup, and ll_gallery must
        // be visible after the click.
        HallData.click(((RadioGroup) a.findViewById(R.id.bt_tab)).getChildAt(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_gallery).getVisibility());
        View v = fragment(a).getView();
        HallData.layout(v);
        return v;
    }

    private static GalleryFragment fragment(MemorialMemorialMainActivity a) {
        // Returns the first GalleryFragment among the activity's fragments; get() throws
        // NoSuchElementException if the tab was never opened.
        return (GalleryFragment) a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GalleryFragment).findFirst().get();
    }

    private static View lastChild(ViewGroup parent) {
        // For a parent with no children the index is -1, and getChildAt then returns null.
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    private static LocalMedia media(String name) throws Exception {
        // The name is passed as the temp file's suffix, so a call with "a.jpg" yields a path
        // ending in a.jpg; three bytes make the file non-empty, and only the real path is set.
        File f = File.createTempFile("pick", name);
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setRealPath(f.getPath());
        return m;
    }

    private static void addPic(int hall, String path, String type) throws Exception {
        // Values go straight into the query string; the reply is read as a plain Object and
        // ignored.
        HallData.request(HttpMethod.POST, "https://memorial.example/api/v1/memorialHall/pics?mh_id=" + hall + "&path=" + path + "&resource_type=" + type, null,
                new TypeToken<Object>() {}.getType());
    }

    private static List<GalleryData> pics(int hall) throws Exception {
        // Lists a hall's pictures by the id query parameter and returns the data list of the
        // RequestListData reply.
        RequestListData<GalleryData> page = HallData.request(HttpMethod.GET, "https://memorial.example/api/v1/memorialHall/pics?id=" + hall, null,
                new TypeToken<RequestListData<GalleryData>>() {}.getType());
        return page.getData();
    }
}
