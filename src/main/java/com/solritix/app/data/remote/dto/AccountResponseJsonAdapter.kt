/*
 * Converts AccountResponse to and from a JSON object holding one "account" field, and hands the
 * nested value to a UserAccount adapter taken from the Moshi instance. Reading walks the object's
 * names, decodes the one it knows and discards the rest. Writing always emits the field.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AccountResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("account")
    private val userAccountAdapter: JsonAdapter<UserAccount> =
        moshi.adapter<UserAccount>(UserAccount::class.java, emptySet(), "account")

    override fun fromJson(reader: JsonReader): AccountResponse {
        var account: UserAccount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "account" and -1 for any other name, so unknown keys are
            // skipped along with their values instead of failing the parse.
            when (reader.selectName(options)) {
                0 -> {
                    account = userAccountAdapter.fromJson(reader)
                    if (account == null) {
                        throw Util.unexpectedNull("account", "account", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "account", such as {}, fails here instead of producing a response with
        // a null account.
        if (account == null) {
            throw Util.missingProperty("account", "account", reader)
        }
        return AccountResponse(
            account = account,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        userAccountAdapter.toJson(writer, value_.account)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AccountResponse").append(')')
    }
}
