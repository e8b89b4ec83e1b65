/*
 * Passes a contact's data to other parts of the device. sendEmail hands an address to whatever app
 * handles mailto. saveContactNative builds one batch of provider inserts that the contacts
 * provider applies together, and reports success or failure by toast.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Hands a contact's e-mail address and number over to the phone: the mail app and the phone's own
 * contacts.
 */
public class SystemUtils {

	/**
	 * Opens the mail app with a new message to the address.
	 */
	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		// The context may not be an activity, and starting an activity from a non-activity context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Inserts the contact into the phone's contacts provider: a raw contact with the name, the
	 * mobile number and, when there is one, the e-mail address.
	 */
	public static void saveContactNative(Context context, String name, String number, String email) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates the raw contact; the null account type and name leave it tied to no
		// account.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// The back reference to index 0 puts the raw contact id made by the first operation into
		// this row, so the raw contact insert must stay first in the list.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		// The name and number rows are always written, even when empty; the e-mail row is written
		// only when an address is given, and then as a work address.
		if (!TextUtils.isEmpty(email)) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
		}
		try {
			// applyBatch sends all rows in one call; any exception is logged and shown as a
			// failure toast instead of reaching the caller.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			ToastUtils.onToast(context, "已保存到手机通讯录");
		} catch (Exception e) {
			WLog.Exception("保存联系人异常  " + e.getMessage());
			ToastUtils.onToast(context, "保存失败");
		}
	}
}
