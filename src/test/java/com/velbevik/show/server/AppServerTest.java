package com.velbevik.show.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.AddCommentRes;
import com.velbevik.show.server.data.CommentInfo;
import com.velbevik.show.server.data.CommentsParam;
import com.velbevik.show.server.data.CommentsRes;
import com.velbevik.show.server.data.ConcernedMessageParam;
import com.velbevik.show.server.data.ConcernedMessageRes;
import com.velbevik.show.shadows.ShadowRPCClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The replacement server through RPCClient: a wrong sign is refused, a written comment reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServerTest {

	@Before
	public void startServer() throws Exception {
		AppServer.start();
	}

	@After
	public void stopServer() {
		AppServer.stop();
	}

	@Test
	public void wrongSignIsRefusedAndACommentReadsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RPCClient client = RPCClient.getInstance();
		Field secret = RPCClient.class.getDeclaredField("appSecret");
		secret.setAccessible(true);
		secret.set(client, "not-the-secret");
		Object[] refused = call(l -> client.requestConcernedMessages(new ConcernedMessageParam(app), l));
		secret.set(client, ShadowRPCClient.APP_SECRET);
		assertEquals(200, refused[0]);
		assertEquals(-1, ((ConcernedMessageRes) refused[1]).getCode());

		AddCommentParam write = new AddCommentParam(app);
		write.setCid("a1");
		write.setSectionid(1);
		write.setUserid("u3");
		AddCommentRes written = (AddCommentRes) call(l -> client.requestAddComment(write, l))[1];
		assertEquals(1, written.getCode());
		CommentsParam read = new CommentsParam(app);
		read.setCid("a1");
		read.setSectionid(1);
		read.setPagesize(10);
		List<CommentInfo> comments = ((CommentsRes) call(l -> client.requestComments(read, l))[1]).getList();
		CommentInfo last = comments.get(comments.size() - 1);
		assertEquals(written.getCommentid(), last.getCommentid());
		assertEquals("Mia", last.getAuthor().getNickname());
	}

	private interface Send {
		void send(RPCClient.OnRequestListener l) throws Exception;
	}

	private static Object[] call(Send send) throws Exception {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		send.send((resultCode, cmdCode, requestId, data) -> {
			result[0] = resultCode;
			result[1] = data;
			done.countDown();
		});
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return result;
	}
}
