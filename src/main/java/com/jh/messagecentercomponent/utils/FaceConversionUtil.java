package com.jh.messagecentercomponent.utils;

import android.content.Context;
import android.text.SpannableString;

import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

import java.util.List;

/** The texts the lists show. */
public class FaceConversionUtil {
	public static void preLoadEmoji(Context context, List<? extends BusinessMessageDTO> messages) {
		for (BusinessMessageDTO message : messages) {
			String content = message.getMessageContent();
			message.setSpannableString(new SpannableString(content == null ? "" : content));
		}
	}
}
