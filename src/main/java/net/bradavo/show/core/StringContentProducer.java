/*
 * Supplies the request body for NetworkHelper.postWithBody by writing the held string to the
 * output stream as UTF-8 when the request is sent.
 */
package net.bradavo.show.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.http.entity.ContentProducer;
import org.apache.http.protocol.HTTP;

/**
 * Writes a string as the UTF-8 body of a request.
 */
class StringContentProducer implements ContentProducer {

        final NetworkHelper owner;

        private final String content;

        StringContentProducer(NetworkHelper pb, String cont) {
            this.owner = pb;
            this.content = cont;
        }

        /**
         * Closing the writer also closes the stream passed in, so nothing can be written to it
         * after this returns.
         */
        public void writeTo(OutputStream outstream) throws IOException {
            Writer writer = new OutputStreamWriter(outstream, HTTP.UTF_8);
            writer.write(this.content);
            writer.flush();
            writer.close();
        }
    }
