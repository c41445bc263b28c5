package com.elmevia.tyyd.dz.j1bd1.settings;

import com.elmevia.tyyd.audiobook.settings.LogManager;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * ACRA sender: writes the crash report as one entry ("a":"c") of the play/download log, which
 * LogManager uploads with the next log batch.
 */
public final class CrashReportSender implements ReportSender {

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		JSONObject entry = new JSONObject();
		try {
			entry.put("a", "c");
			for (Map.Entry<ReportField, String> field : report.entrySet()) {
				entry.put(field.getKey().name(), field.getValue());
			}
		} catch (JSONException e) {
			throw new ReportSenderException("crash report not written", e);
		}
		LogManager.appendLog(entry.toString() + "\r\n");
	}
}
