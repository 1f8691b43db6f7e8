/*
 * Shows an event's messages as chat bubbles and posts new ones to a server. onCreate fills a
 * ChatArrayAdapter from a list of Comentari passed in the extras, each bubble holding date and
 * text on two lines. Enter key down and the send button both call sendChatMessage. That method
 * adds the bubble locally, clears the field and sends name, text, date and event id through
 * PostTask. The name and id come from a Dades_Comunitat_App in the extras; the Postevent callbacks
 * are empty, so the server's answer is not read.
 */
package com.obvara.running;

import android.app.Activity;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

public class ChatBubbleActivity extends Activity implements Postevent {
    public static final String DATO_COMENTARIS = "COMENTARIS";
    public static final String DATO_EVENT = "EVENT";
    private static final String TAG = "ChatActivity";
    private Button buttonSend;
    ArrayList<Comentari> c;
    private ChatArrayAdapter chatArrayAdapter;
    private EditText chatText;
    private ListView listView;
    /**
     * Filled by sendChatMessage and read by inserta_comentari; they hold the values of the last
     * message sent.
     */
    String sComentari = "";
    String sNom = "";
    String sData = "";
    String id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        this.buttonSend = (Button) findViewById(R.id.buttonSend);
        this.listView = (ListView) findViewById(R.id.listView1);
        this.chatArrayAdapter = new ChatArrayAdapter(getApplicationContext(), R.layout.activity_chat_singlemessage);
        this.listView.setAdapter(this.chatArrayAdapter);
        this.chatText = (EditText) findViewById(R.id.chatText);
        this.chatText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Send on Enter key down
                if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // sendChatMessage always returns true, so the Enter key down event is always
                // consumed here.
                return ChatBubbleActivity.this.sendChatMessage();
            }
        });
        this.buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChatBubbleActivity.this.sendChatMessage();
            }
        });
        // The list follows newly added rows.
        this.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        this.listView.setAdapter(this.chatArrayAdapter);
        // After every data change the list selects its last row, keeping the newest bubble in
        // view.
        this.chatArrayAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                listView.setSelection(chatArrayAdapter.getCount() - 1);
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.c = (ArrayList) extras.getSerializable(DATO_COMENTARIS);
        }
        // Missing extras or a missing list leave c null, and the null check then skips the loop;
        // loaded messages use flag true, while sent ones use false.
        for (int i = 0; this.c != null && i < this.c.size(); i++) {
            this.chatArrayAdapter.add(new ChatMessage(true, this.c.get(i).sData + "\n" + this.c.get(i).sComentari));
        }
    }

    private boolean sendChatMessage() {
        this.sComentari = this.chatText.getText().toString();
        if (!this.sComentari.isEmpty() && !this.sComentari.equals("")) {
            Calendar c = Calendar.getInstance();
            // MONTH is zero-based, hence the +1, so day 7 of month index 2 gives "7/3/" followed
            // by the year.
            int s_mes = c.get(Calendar.MONTH) + 1;
            this.sData = c.get(Calendar.DAY_OF_MONTH) + "/" + s_mes + "/" + c.get(Calendar.YEAR);
            // The text is read again from the field before it is cleared, so it equals sComentari.
            this.chatArrayAdapter.add(new ChatMessage(false, this.sData + "\n" + this.chatText.getText().toString()));
            this.chatText.setText("");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Dades_Comunitat_App dEvent = (Dades_Comunitat_App) extras.getSerializable(DATO_EVENT);
                this.sNom = dEvent.Data[Dades_Comunitat_App.DATO_INT_NOM];
                // Both come from dEvent.Data; without extras they keep their previous values,
                // empty strings on the first send.
                this.id = dEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX];
            }
            inserta_comentari();
            return true;
        }
        return true;
    }

    public void inserta_comentari() {
        // PostTask gets status 0, then the endpoint followed by four name and value pairs; name
        // and text are URI-encoded, while date and id go as they are.
        PostTask obtenir_event_postencas = new PostTask(this);
        obtenir_event_postencas.setStat(0);
        obtenir_event_postencas.execute("https://races.example/curses_populars/inserta_comentari_event.php", "nom", Uri.encode(this.sNom), "comentari", Uri.encode(this.sComentari), "data", this.sData, "id", this.id);
    }

    @Override
    public void dades_rebudes(String data, int stat) {
    }

    @Override
    public void dades_rebudes(String data, int stat, EventAdapter2.ViewHolder myViewHolder) {
    }

    @Override
    public void dades_rebudes(String data, int stat, EventAdapter4.ViewHolder myViewHolder) {
    }
}
