/*
 * Writes a Partage and a Comment into the Firebase database as the app writes them, then reads
 * each back into the app's model classes and compares them field by field. The Partage goes
 * through toMap() and updateChildren, while the Comment is passed to setValue as an object. A
 * single-value listener reads the Partage and a child listener reads the newest Comment. Both
 * callbacks store into the test's fields, and idling the main looper lets them run before the
 * asserts.
 */
package radio.fm.web.tra.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import radio.fm.web.tra.model.Partage;

/**
 * A share and a chat message, written to the database the way the app writes them, come back
 * field for field through the app's classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseRoundTripTest {

    /**
     * Both fields are set only inside the listeners' callbacks and stay null if a callback never
     * runs, which the assertNotNull checks catch.
     */
    private Partage partageRead;
    private Comment commentRead;

    @Test
    public void partageAndCommentComeBackEqual() {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();

        // As _ListRadioPopulaireFragment.shareRadio: Partage.toMap() under partages/<push key>
        DatabaseReference partages = root.child("partages");
        // The push key is used twice: as the path under partages and as the Partage's own
        // reference, which is read back and compared with it.
        String key = partages.push().getKey();
        Partage partage = new Partage("uid1", key, "karim", "Test FM", "http://localhost:8089/test.mp3",
                "#112233", "#445566", new Date(1781429400123L), false, true, true,
                new HashMap<>(Collections.singletonMap("uid2", true)), null,
                new HashMap<>(Collections.singletonMap("salma", true)));
        Map<String, Object> childUpdates = new HashMap<>();
        // The "/" + key entry writes toMap() at partages/key, so the read checks that
        // getValue(Partage.class) can rebuild the object from that map.
        childUpdates.put("/" + key, partage.toMap());
        partages.updateChildren(childUpdates);

        // As ChatFragement.postComment and getPostComments
        Comment comment = new Comment("uid1", "karim", "Salam", new Date(1781429535456L));
        // The map fields are set after construction as single-entry HashMaps, and equality on the
        // read side compares their contents.
        comment.countSignaler = new HashMap<>(Collections.singletonMap("uid3", true));
        comment.blockedBy = new HashMap<>(Collections.singletonMap("salma", true));
        comment.isDeleted = false;
        // The comment goes under post-comments in a room named "-TestRoom", under a fresh push
        // key.
        DatabaseReference comments = root.child("post-comments").child("-TestRoom");
        comments.push().setValue(comment);

        partages.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                partageRead = dataSnapshot.getValue(Partage.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // limitToLast(1) with onChildAdded delivers only the newest comment in the room, the one
        // just pushed.
        comments.limitToLast(1).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                commentRead = snapshot.getValue(Comment.class);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the queued main-thread work so both callbacks have fired before the fields are
        // read.
        shadowOf(getMainLooper()).idle();

        assertNotNull(partageRead);
        assertEquals(partage.getUid(), partageRead.getUid());
        assertEquals(key, partageRead.getReference());
        assertEquals(partage.getAuthor(), partageRead.getAuthor());
        assertEquals(partage.getName(), partageRead.getName());
        assertEquals(partage.getUrl(), partageRead.getUrl());
        assertEquals(partage.getBackgroundColor(), partageRead.getBackgroundColor());
        assertEquals(partage.getForeground(), partageRead.getForeground());
        // Date.equals compares milliseconds, and the dates used carry non-zero millisecond parts
        // (123 and 456), so these checks also cover the sub-second part.
        assertEquals(partage.getDate(), partageRead.getDate());
        assertEquals(partage.getDeleted(), partageRead.getDeleted());
        assertEquals(partage.getDeletedBySignal(), partageRead.getDeletedBySignal());
        assertEquals(partage.getApprouved(), partageRead.getApprouved());
        assertEquals(partage.getCountSignaler(), partageRead.getCountSignaler());
        assertEquals(partage.getBlockedBy(), partageRead.getBlockedBy());
        assertNull(partageRead.getIconBitMap());

        assertNotNull(commentRead);
        assertEquals(comment.uid, commentRead.uid);
        assertEquals(comment.author, commentRead.author);
        assertEquals(comment.text, commentRead.text);
        assertEquals(comment.date, commentRead.date);
        assertEquals(comment.countSignaler, commentRead.countSignaler);
        assertEquals(comment.blockedBy, commentRead.blockedBy);
        assertEquals(comment.isDeleted, commentRead.isDeleted);
    }
}
