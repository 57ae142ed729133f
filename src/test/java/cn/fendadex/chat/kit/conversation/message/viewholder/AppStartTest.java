/*
 * Checks what starting the application under Robolectric sets up: the application is MyApp running
 * under the package's own process name, and the global chat manager exists with a client id. It
 * also checks that the location message holder is registered and that the four media save folders
 * exist as directories.
 */
package cn.fendadex.chat.kit.conversation.message.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.fendadex.chat.app.Config;
import cn.fendadex.chat.app.MyApp;
import cn.fendadex.chat.app.third.location.viewholder.LocationMessageContentViewHolder;
import cn.fendadex.chat.kit.ChatManagerHolder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostStartsTheImKitRegistersTheLocationHolderAndMakesTheMediaFolders() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals("cn.fendadex.chat", MyApp.getCurProcessName(RuntimeEnvironment.getApplication()));
        // gChatManager is set during application start, before any test method runs.
        assertNotNull(ChatManagerHolder.gChatManager);
        assertNotNull(ChatManagerHolder.gChatManager.getClientId());
        assertTrue(MessageViewHolderManager.getInstance().messageViewHolders.contains(LocationMessageContentViewHolder.class));
        for (String dir : new String[]{Config.VIDEO_SAVE_DIR, Config.AUDIO_SAVE_DIR, Config.PHOTO_SAVE_DIR, Config.FILE_SAVE_DIR}) {
            // isDirectory is false both when the folder is missing and when a plain file sits at
            // that path. The path serves as the failure message.
            assertTrue(dir, new File(dir).isDirectory());
        }
    }
}
