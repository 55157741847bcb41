/*
 * Moves every saved voice recording into the mother diary. Each record becomes a diary entry
 * holding its brief as content, one voice attachment pointing at the recording file, and a
 * timestamp parsed from its date string. The record is deleted once its entry is inserted. After
 * the loop the record table is cleared and both DAOs are closed.
 */
package com.talrito.app.base.asnyctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.talrito.app.kid.sqlite.bean.AttachmentBean;
import com.talrito.app.kid.sqlite.bean.MotherDiaryBean;
import com.talrito.app.kid.sqlite.bean.RecordInfo;
import com.talrito.app.kid.sqlite.dbdao.MotherDiaryDAO;
import com.talrito.app.kid.sqlite.dbdao.RecordDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AsyncMoveVoiceToDiary extends AsyncTask<Context, Void, Void> {

	final String TAG = "AsyncMoveVoiceToDiary";

	@Override
	protected Void doInBackground(Context... params) {
		Context context = params[0];

		RecordDAO rec = new RecordDAO(context);
		List<RecordInfo> recordList = rec.findAll();
		if (recordList != null && recordList.size() > 0) {
			MotherDiaryDAO diarydao = new MotherDiaryDAO(context);
			for (int i = 0; i < recordList.size(); i++) {
				RecordInfo recvoice = recordList.get(i);
				MotherDiaryBean bean = new MotherDiaryBean();

				String note = recvoice.getRecordBrief();
				// A null or empty brief leaves the diary content unset.
				if (note != null && note.length() > 0) {
					bean.content = note;
				}
				bean.voice = new ArrayList<AttachmentBean>();
				AttachmentBean voice = new AttachmentBean();
				voice.type = 1;
				// The file path is rebuilt from the external storage directory, a fixed folder and
				// the record name.
				voice.url = Environment.getExternalStorageDirectory()
						+ "/lmyr/record/voice/" + recvoice.getRecordName();
				bean.voice.add(voice);

				String datetemp = recvoice.getRecordDate();
				Date date = new Date();

				// The date string is split on spaces: the first part is read as year/month/day and
				// the third as hours:minutes, and the second is ignored.
				String[] days = datetemp.split(" ");
				String[] day1 = days[0].split("/");

				// The day is set to 1 first so that changing year and month cannot roll over, such
				// as from a 31st of the current month into a 30-day month.
				date.setDate(1);
				date.setYear(Integer.parseInt(day1[0]) - 1900);
				// Date months are zero-based
				date.setMonth(Integer.parseInt(day1[1]) - 1);
				date.setDate(Integer.parseInt(day1[2]));

				String[] times = days[2].split(":");
				date.setHours(Integer.parseInt(times[0]));
				// Seconds and milliseconds are not set, so they keep the values of the moment this
				// Date was created.
				date.setMinutes(Integer.parseInt(times[1]));

				bean.time = date.getTime();

				diarydao.insertData(bean);
				// Each record is deleted right after its diary entry is written, so records
				// handled before a failing one are already moved.
				rec.delete(recvoice.getRecordName());
			}
			rec.deleteAll();
			diarydao.close();
		}
		rec.close();
		return null;
	}
}
