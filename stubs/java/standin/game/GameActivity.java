// Stand-in for a game plugin's activity, written for this app: every game of the catalogue that
// the plugin framework starts opens this plain screen, which names the game it stands for.
package standin.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class GameActivity extends Activity {
    public static final String EXTRA_GAME = "standin_game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        String game = getIntent().getStringExtra(EXTRA_GAME);
        view.setText(game == null ? "游戏" : game);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        setContentView(view);
    }
}
