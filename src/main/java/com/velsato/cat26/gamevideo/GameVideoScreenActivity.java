/*
 * Plays a staged interactive video from a GameStartModel passed as JSON. startPlayer plays a level
 * or branch video; for level videos it clears choiceTotal and quietly prefetches that level's
 * options. onCompletion shows the options after a level video, or, after a branch video, ends the
 * game or moves to the next level. onItemClick replays the level or sends the chosen option
 * through GameChoiceTask. position, playing and choiceTotal form the shared state; setChoiceTotal
 * drops responses whose position no longer matches.
 */
package com.velsato.cat26.gamevideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.velsato.cat26.R;
import com.velsato.cat26.adapter.GameMenuAdapter;
import com.velsato.cat26.model.game.GameChoiceModel;
import com.velsato.cat26.model.game.GameChoiceTotalModel;
import com.velsato.cat26.model.game.GameModel;
import com.velsato.cat26.model.game.GameStartModel;
import com.velsato.cat26.task.GameChoiceTask;
import com.velsato.cat26.task.GameLevelChoiceTask;
import com.velsato.frame.base.BaseActivity;
import com.velsato.frame.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动视频播放：从第 vPosition 关起播放关卡视频，播完给出选项，所选分支视频播完进入下一关或结束。
 * 中途离开返回 22（PLAY_INDEX_TAG=当前关），结束返回 23（PLAY_OVER=下次开始的关）。
 */
public class GameVideoScreenActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {
    private static final String START_JSON = "START_JSON";
    private static final String V_POSITION = "V_POSITION";

    private VideoView video;
    private TextView title_name;
    private TextView tv_question;
    private View layout_menu;
    private GameMenuAdapter menuAdapter;

    /**
     * Taken from the start data and sent with every level and choice request.
     */
    private int gameId;
    private List<GameModel> levels;
    /**
     * Index into levels of the level in progress; branch videos keep the index of the level they
     * belong to.
     */
    private int position;
    private GameModel playing;
    /**
     * Options for the current level; null until the prefetch or a completion request answers.
     */
    private GameChoiceTotalModel choiceTotal;

    public static void startActivity(BaseActivity activity, String gameStartJson, int vPosition) {
        Intent intent = new Intent(activity, GameVideoScreenActivity.class);
        intent.putExtra(START_JSON, gameStartJson);
        intent.putExtra(V_POSITION, vPosition);
        // Launched for result with request code 1; the caller reads result code 22 or 23 and their
        // extras.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_video_screen);
        video = (VideoView) findViewById(R.id.video);
        title_name = (TextView) findViewById(R.id.title_name);
        tv_question = (TextView) findViewById(R.id.tv_question);
        layout_menu = findViewById(R.id.layout_menu);
        ListView lv_menu = (ListView) findViewById(R.id.lv_menu);
        menuAdapter = new GameMenuAdapter(this);
        lv_menu.setAdapter(menuAdapter);
        lv_menu.setOnItemClickListener(this);
        video.setOnCompletionListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GameStartModel start = JsonUtil.Json2T(getIntent().getStringExtra(START_JSON), GameStartModel.class);
        gameId = start.getGameId();
        levels = start.getGameLevels();
        // An index past the end, for example 5 with 3 levels, falls back to level 0. A negative
        // index is not handled here.
        int p = getIntent().getIntExtra(V_POSITION, 0);
        if (p >= levels.size()) p = 0;
        startPlayer(levels.get(p), p);
    }

    /**
     * Plays a level video (and fetches its options quietly) or the branch video of a choice.
     */
    public void startPlayer(GameModel model, int position) {
        this.position = position;
        playing = model;
        layout_menu.setVisibility(View.GONE);
        title_name.setText(model.getTitle());
        video.setVideoURI(Uri.parse(model.getUrl()));
        video.start();
        // Branch videos do not fetch options; they continue or end the game in onCompletion.
        if (!model.isFenZhi()) {
            choiceTotal = null;
            // show=false: the options are stored but the menu waits until the video ends.
            new GameLevelChoiceTask(this, false).request(gameId, model.getId(), position);
        }
    }

    public void setChoiceTotal(GameChoiceTotalModel model, int position, boolean show) {
        // Stale answers are ignored: a response for level 2 that arrives after playback moved to
        // level 3 has a different position.
        if (model == null || position != this.position) return;
        choiceTotal = model;
        if (show) {
            // Copied so that appending the replay entry never changes the model's own list, which
            // may be shown again.
            List<GameChoiceModel> choices = new ArrayList<>(model.getChoices());
            GameChoiceModel replay = new GameChoiceModel();
            replay.setDesc("重看本关");
            // loca marks the local replay entry, which onItemClick handles without a server call.
            replay.setLoca(true);
            choices.add(replay);
            menuAdapter.setDatas(choices);
            tv_question.setText(model.getTitle());
            layout_menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!playing.isFenZhi()) {
            // If the prefetch already answered, the menu opens at once; otherwise the request is
            // made with show=true so the menu opens when it arrives.
            if (choiceTotal != null) setChoiceTotal(choiceTotal, position, true);
            else new GameLevelChoiceTask(this, true).request(gameId, playing.getId(), position);
        } else if (playing.isOver()) {
            // An ending branch reports the current level as the next start.
            over(position);
        } else if (position + 1 < levels.size()) {
            startPlayer(levels.get(position + 1), position + 1);
        } else {
            // With 3 levels, a branch of index 2 that is not marked as an ending finds 3 < 3
            // false, so the game is treated as finished and the next start is 0.
            over(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        GameChoiceModel choice = menuAdapter.getItem(i);
        if (choice.isLoca()) {
            startPlayer(levels.get(position), position);
        } else {
            // The menu is only shown after setChoiceTotal stored choiceTotal, so it is set when a
            // real option is tapped.
            new GameChoiceTask(this).request(gameId, choiceTotal.getGameLevelId(), choice.getId(), position);
        }
    }

    private void over(int nextPosition) {
        setResult(23, new Intent().putExtra("PLAY_OVER", nextPosition));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before the base call finishes the activity, so the caller receives the current level
        // index.
        setResult(22, new Intent().putExtra("PLAY_INDEX_TAG", position));
        super.onBackPressed();
    }
}
