package cn.fendadex.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fendadex.chat.app.login.NewLoginActivity;

import java.io.File;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: brings up the stand-in server (stubs/server) on 127.0.0.1:8089, starts the app in its host,
 * Robolectric, with chat.server pointing at it, opens the login screen and prints the texts on it. The server's
 * console (each request, each SMS code) goes to target/stand-in-server.log.
 * Not a test: only the "start" profile compiles and runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/StandInServer.java", "8089").redirectErrorStream(true)
                .redirectOutput(new File("target/stand-in-server.log")).start();
        try {
            waitForServer();
            System.setProperty("chat.server", "http://127.0.0.1:8089");
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.destroy();
        }
    }

    private static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
