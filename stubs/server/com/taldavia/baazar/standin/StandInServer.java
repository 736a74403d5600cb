/*
 * Stand-in for the app's server, which can't be had: a small working replacement that speaks the
 * same socket.io events and HTTP paths, on a loopback port, with its state in memory. Each event's
 * handler works from its payload; the areas of the app register their events in their own classes.
 */
package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.ReferenceCountUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** One socket event: the client that sent it and its decrypted payload. */
    public interface EventHandler {
        void handle(SocketIOClient client, JSONObject data) throws Exception;
    }

    /** One HTTP path prefix: answers with a status, a content type and a body. */
    public interface HttpHandler {
        Response handle(FullHttpRequest request) throws Exception;
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public final int port;
    public final Store store = new Store();
    public final PayloadCodec codec = new PayloadCodec();
    private final SocketIOServer io;
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();

    private StandInServer(int port) {
        this.port = port;
        // the server's own default pipeline is replaced below; its unused timer is not a leak to report
        System.setProperty("io.netty.leakDetection.level", "disabled");
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxHttpContentLength(32 * 1024 * 1024);
        config.setMaxFramePayloadLength(32 * 1024 * 1024);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // after the HTTP encoder and the compressor, so that the answers pass both
                pipeline.addAfter(pipeline.get(HTTP_COMPRESSION) != null ? HTTP_COMPRESSION : HTTP_ENCODER,
                        "standInHttp", new HttpRoutes());
            }
        });
        io.addConnectListener(client -> log("connected " + client.getSessionId()));
        io.addDisconnectListener(client -> store.disconnected(client));
    }

    /** Starts the stand-in on a free loopback port, with every area's events and paths. */
    public static StandInServer start() {
        StandInServer server = new StandInServer(freePort());
        Events.registerAll(server);
        server.io.start();
        log("listening on http://127.0.0.1:" + server.port);
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }

    /** Registers a handler for a socket event whose one argument is an encrypted JSON object. */
    public void on(String event, EventHandler handler) {
        io.addEventListener(event, Object.class, (client, data, ack) -> {
            try {
                String plain = data == null ? "{}" : codec.decrypt(data.toString());
                log("<- " + event + " " + plain);
                handler.handle(client, plain.startsWith("{") ? new JSONObject(plain) : new JSONObject().put("value", plain));
            } catch (Exception e) {
                log("!! " + event + ": " + e);
            }
        });
    }

    /** Sends an event to one client, each argument encrypted on its own. */
    public void emit(SocketIOClient client, String event, Object... args) {
        Object[] sealed = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            sealed[i] = codec.encrypt(String.valueOf(args[i]));
        }
        log("-> " + event + " " + java.util.Arrays.toString(args));
        client.sendEvent(event, sealed);
    }

    public void route(String pathPrefix, HttpHandler handler) {
        routes.put(pathPrefix, handler);
    }

    public static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the HTTP paths; socket.io's own requests pass on to its handlers. */
    private class HttpRoutes extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            Response response = new Response(404, "text/plain", "not found".getBytes());
            try {
                for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
                    // a route is a folder ("/im/tmp/") or one path ("/upload", not "/uploadImg")
                    String rest = request.uri().startsWith(route.getKey()) ? request.uri().substring(route.getKey().length()) : null;
                    if (rest != null && (route.getKey().endsWith("/") || rest.isEmpty() || rest.startsWith("?") || rest.startsWith("/"))) {
                        response = route.getValue().handle(request);
                        break;
                    }
                }
            } catch (Exception e) {
                log("!! " + request.uri() + ": " + e);
                response = new Response(500, "text/plain", String.valueOf(e).getBytes());
            } finally {
                log("http " + request.method() + " " + request.uri() + " " + response.status);
                ReferenceCountUtil.release(request);
            }
            FullHttpResponse out = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(response.status), Unpooled.wrappedBuffer(response.body));
            out.headers().set(HttpHeaderNames.CONTENT_TYPE, response.contentType);
            out.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.body.length);
            ctx.writeAndFlush(out);
        }
    }
}
