package com.fs.communal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.DataSource;
import com.renvanix.db.Descriptions;
import com.renvanix.poo.NotesAdapter;

import java.util.List;

/**
 * Wybór notatki (tabela descriptions); wynik wraca do PooActivity z extras id i descriptionText.
 */
public class NotesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);

		List<Descriptions> notes = new DataSource<Descriptions>(Descriptions.class).getAll();
		ListView listView = (ListView) findViewById(R.id.notesList);
		listView.setAdapter(new NotesAdapter(this, R.layout.note_row, notes));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Descriptions desc = (Descriptions) view.getTag();
				Intent data = new Intent();
				data.putExtra("id", desc.flota_description_id);
				data.putExtra("descriptionText", desc.text);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notes, menu);
		return true;
	}
}
