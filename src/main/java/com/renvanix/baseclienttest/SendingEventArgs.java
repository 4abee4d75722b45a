/*
 * Carries the details of one file-sending event: file name and extension, progress, buffer number,
 * event type, message and query. Both constructors derive the name the same way and start every
 * other field at zero, NONE or an empty string.
 */
package com.renvanix.baseclienttest;

import com.renvanix.helpers.Helper;
import com.renvanix.helpers.IsolatedStorageFile;

public class SendingEventArgs {

    public static enum EventType {
        NONE,
        PROGRESS_CHANGED,
        SENDING_SUCCESS,
        SENDING_DISCONNECTED,
        SENDING_ERROR,
        FILE_ALREADY_SENT
    }

    public SendingEventArgs(String FullName)
    {
        FileName = "";
        FileExt = "";
        // The name is the last piece Helper.split returns for "/", and the extension runs from its
        // last dot, dot included: "dir/photo.tar.gz" gives "photo.tar.gz" and ".gz"; a name with
        // no dot gets "".
        String[] data = Helper.split(FullName, "/");
        if (data.length > 0)
        {
            FileName = data[data.length - 1];
            int dotPos = FileName.lastIndexOf(".");
            FileExt = dotPos != -1 ?
                    FileName.substring(dotPos) : "";
        }
        Progress = 0;
        BufferNumber = 0;
        SendingEventType = EventType.NONE;
        EventMsg = "";
        Query = "";
    }

    public SendingEventArgs(String DirType, String fileName)
    {
        FileName = "";
        FileExt = "";

        // Name and extension stay empty unless external storage is readable and the file exists
        // under the storage path for DirType.
        if (IsolatedStorageFile.isExternalStorageReadable())
        {
            java.io.File FullName = IsolatedStorageFile.getStoragePath(DirType, fileName);
            if (IsolatedStorageFile.fileExists(FullName))
            {
                String[] data = Helper.split(fileName, "/");
                if (data.length > 0)
                {
                    FileName = data[data.length - 1];
                    int dotPos = FileName.lastIndexOf(".");
                    FileExt = dotPos != -1 ?
                            FileName.substring(dotPos) : "";
                }
            }
        }
        Progress = 0;
        BufferNumber = 0;
        SendingEventType = EventType.NONE;
        EventMsg = "";
        Query = "";
    }

    public String FileName;
    public String FileExt;
    public String EventMsg;
    public int Progress;
    public int BufferNumber;
    public EventType SendingEventType;
    public String Query;
}
