// Stands in for the CDN that serves the listen voice pack: a 7z archive holding one voice-data file per
// speaker (made-up bytes), built when the server starts.
package com.melronia.fsn.server;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ListenRoutes {
    /** The speakers the pack has voices for (the listen dialog's ids). */
    static final String[] SPEAKERS = {"0", "2", "3", "4"};

    private ListenRoutes() {
    }

    public static void register(StubServer s) {
        s.file("files/voice_pack.7z", voicePack());
    }

    static byte[] voicePack() {
        SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel();
        try (SevenZOutputFile out = new SevenZOutputFile(channel)) {
            out.setContentCompression(SevenZMethod.COPY);
            for (String speaker : SPEAKERS) {
                byte[] data = new byte[16 * 1024];
                Arrays.fill(data, (byte) speaker.charAt(0));
                byte[] head = ("voice data of speaker " + speaker + "\n").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(head, 0, data, 0, head.length);
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName("speaker_" + speaker + ".dat");
                entry.setSize(data.length);
                out.putArchiveEntry(entry);
                out.write(data);
                out.closeArchiveEntry();
            }
            out.finish();
            return Arrays.copyOf(channel.array(), (int) channel.size());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
