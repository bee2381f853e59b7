package liveon.does.com.liveonagent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import liveon.does.com.liveonagent.Activity.HomeActivity;
import liveon.does.com.liveonagent.Activity.MainActivity;

/**
 * The start command (see README): starts the stub server on 127.0.0.1, opens the launcher screen
 * under Robolectric pointed at it, prints the texts it shows and writes target/start.png; then the
 * seeded agent signs in and the dashboard is printed and written to target/dashboard.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StubTest {

    @Test
    public void start() throws Exception {
        MainActivity main = open(MainActivity.class);
        System.out.println("stub server: " + stub.url("/common"));
        show(main, "target/start.png");
        // the seeded agent signs in (agent1 / pass1, MPIN 1234) and reaches the dashboard
        HomeActivity home = signIn();
        RecyclerView tiles = home.findViewById(R.id.dashboardRv);
        waitFor(() -> tiles.getAdapter().getItemCount() > 0);
        show(home, "target/dashboard.png");
    }

    /** Prints the texts a screen shows and writes a picture of it. */
    private static void show(Activity screen, String png) throws Exception {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }

    private static void print(View v) {
        if (v instanceof EditText) {
            System.out.println("[" + ((EditText) v).getHint() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
