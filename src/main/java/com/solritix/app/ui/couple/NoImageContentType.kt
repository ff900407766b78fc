package com.solritix.app.ui.couple

/** Content type provider that gives every grid item a null content type. */
object NoImageContentType : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any? {
        return null
    }
}
