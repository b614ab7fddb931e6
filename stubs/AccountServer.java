// Stand-in for the account server: SMS codes (printed) and password resets.
package stubs;

import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

public class AccountServer {
	public static final Map<String, String> codes=new ConcurrentHashMap<>(), passwords=new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		start(args.length>0?Integer.parseInt(args[0]):8080);
	}
	public static HttpServer start(int port) throws Exception {
		HttpServer server=HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/sms", ex -> reply(ex, true));
		server.createContext("/resetpwd", ex -> reply(ex, false));
		server.start();
		return server;
	}
	private static void reply(HttpExchange ex, boolean sms) throws java.io.IOException {
		Map<String, String> form=new HashMap<>();
		for(String pair:new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")){
			String[] nameValue=URLDecoder.decode(pair, "UTF-8").split("=", 2);
			form.put(nameValue[0], nameValue.length>1?nameValue[1]:"");
		}
		String mobile=form.getOrDefault("mobile", ""), key=form.get("ver_id")+" "+mobile;
		boolean result=sms?mobile.matches("\\d{11}"):codes.remove(key, form.getOrDefault("code", ""));
		if(result&&sms){
			String code=String.format("%06d", new Random().nextInt(1000000));
			codes.put(key, code);
			System.out.println("SMS "+mobile+" "+code);
		}else if(result){
			passwords.put(mobile, form.getOrDefault("pwd", ""));
		}
		String msg=sms?(result?"验证码已发送":"手机号格式不正确"):(result?"密码重置成功":"验证码错误");
		byte[] body=("{\"result\":"+result+",\"msg\":\""+msg+"\"}").getBytes("UTF-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
