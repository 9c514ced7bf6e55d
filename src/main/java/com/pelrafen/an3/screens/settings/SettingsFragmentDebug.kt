/*
 * Builds the debug settings screen. It copies or shares the push token, toggles Crashlytics
 * collection and lists collected .txt log files from the cache "logs" folder for sharing or
 * clearing. Toggling the log-collection options routes through a shared confirmation dialog.
 * Listener classes get the fragment or preference passed in, and the private prefs through the
 * companion getter.
 */
package com.pelrafen.an3.screens.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItems
import com.anggrayudi.materialpreference.CheckBoxPreference
import com.pelrafen.an3.BuildConfig
import com.pelrafen.an3.R
import com.pelrafen.an3.utils.Prefs
import app.format.DisplayFormatter
import app.format.NewestFirstComparator
import app.format.TxtFileFilter
import common.showSnackbar
import timber.log.Timber
import org.kodein.di.generic.instance
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class SettingsFragmentDebug : SettingsFragmentBase() {

	override val prefXmlRes = R.xml.preferences_debug
	override val titleRes = R.string.title_debug

	private val prefs: Prefs by instance()

	/**
	 * Positive hands off to AppResetListener and negative to CloseDialogListener, and both
	 * preference toggles below share this dialog.
	 */
	private fun showConfirmationDialog() {
		MaterialDialog(requireContext(), ModalDialog).show {

			positiveButton(click = AppResetListener.INSTANCE::invoke)
			negativeButton(click = CloseDialogListener.INSTANCE::invoke)

			message(R.string.pref_reset_warning_text)

		}
	}

	override fun setupPreferences() {

		this["copy_fcm_token"]!!.apply {

			onClick {

				// Both the context and the manager are nullable here, so with no attached context
				// the copy is skipped, but the snackbar below still calls requireView().
				val manager = this@SettingsFragmentDebug.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
				val clip = ClipData.newPlainText("fcm token", prefs.pushToken)
				manager?.setPrimaryClip(clip)

				Timber.i("FCM device id: " + prefs.pushToken)

				requireView().showSnackbar(
					messageResource = R.string.message_copied,
					actionResource = R.string.action_share,
					onAction = SharePushTokenAction(this@SettingsFragmentDebug)
				)

				true
			}
		}

		(this["isAnalyticsEnabled"] as CheckBoxPreference).apply {

			// The listener receives this same checkbox, so it reads the state of this preference.
			onClick(
				listener = CrashlyticsToggleListener(this@apply)
			)

		}

		this["shareLogFile"]!!.apply {

			val context = requireContext()
			// The summary count is taken once, at setup, so it can lag behind files written later.
			val files = try {

				File(context.cacheDir, "logs")

			} catch (ignore: Exception) {

				null
			}?.listFiles(TxtFileFilter)?.toList()?.sortedWith(NewestFirstComparator())

			summary = (files?.size ?: 0).toString() + " " + getString(R.string.pref_collected)

			onClick {

				val context = requireContext()
				// The list is read again on click so the dialog shows the files present now.
				val files = try {

					File(context.cacheDir, "logs")

				} catch (ignore: Exception) {

					null
				}?.listFiles(TxtFileFilter)?.toList()?.sortedWith(NewestFirstComparator())

				// Only regular files with a "txt" extension are kept, which narrows whatever
				// TxtFileFilter returned.
				val txtFiles = files?.filter { file -> file.isFile }?.filter { it.extension == "txt" }

				// Returning false when no logs exist skips the dialog entirely.
				if (txtFiles.isNullOrEmpty())
					return@onClick false

				val items = txtFiles.map { file ->

					val name = file.name
					// Only the last extension is dropped, so "app.log.txt" gives "app.log" and a
					// name with no dot stays whole.
					val prefix = name.substringBeforeLast(".", name)
					val size = DisplayFormatter.instance.formatBytes(file.length())

					var lines = 0

					try {

						// Any other read error also ends the loop, leaving the count at the lines
						// read so far.
						BufferedReader(FileReader(file)).use { reader ->
							while (true) {
								reader.readLine()!!
								++lines
							}
						}

					} catch (ignore: Exception) {
						// counting ends when readLine() returns null at the end of the file
					}

					"$size - $lines lines\n$prefix"
				}

				MaterialDialog(requireContext(), ModalDialog).show {

					title(R.string.pref_send_log_title)

					// Selection indices line up with txtFiles because items were mapped from it in
					// the same order.
					listItems(
						items = items,
						selection = ShareLogsListener(txtFiles, this@SettingsFragmentDebug)::invoke
					)

					positiveButton(android.R.string.ok)

					// ClearLogsListener gets this preference, so it has a handle on the entry
					// whose collected-count summary is shown.
					negativeButton(
						R.string.dialog_logs_clear_button_text,
						click = ClearLogsListener(this@SettingsFragmentDebug, this@apply)::invoke
					)

				}

				true
			}

		}

		(this["logsCollectionMode"] as CheckBoxPreference).apply {
			// Clicking the checkbox only opens the reset confirmation, and the handler returns
			// true.
			onClick {
				showConfirmationDialog()
				true
			}
		}

		// Though hidden, its change handler opens the same confirmation.
		this["useHttpLoggingInteceptor"]?.apply {
			isVisible = false

			onChange { _, _ ->

				showConfirmationDialog()

				true
			}
		}

		// Shown only when the application ID contains "axxon", in any letter case.
		this["logsGroup"]?.apply {
			isVisible = BuildConfig.APPLICATION_ID
				.contains("axxon", ignoreCase = true)
		}

	}

	companion object {
		/** For SharePushTokenAction. */
		@JvmStatic fun getPrefs(fragment: SettingsFragmentDebug) = fragment.prefs
	}

}
