/*
 * Stand-in for the app's backend server and its SMS gateway, which are not here. It keeps
 * users, codes, addresses, bills, their status history and balances in memory, answers the
 * methods that the app posts (form-encoded, replying {"Success","Message","Result"}) and
 * serves the three web pages, on this machine only. The SMS that SendVCode would send is
 * printed on the console. Payment is not here either: Recharge answers unpaid unless a
 * test calls setPaid(true). SetBillStatus stands for the laundry's back office.
 * Start alone (port 8090, where util.Constants points): mvn -q compile exec:java -Dexec.mainClass=standin.BackendServer
 */
package standin;

import com.google.gson.Gson;
import com.mellevia.apps.edaixi.entity.AddressEntity;
import com.mellevia.apps.edaixi.entity.BillEntity;
import com.mellevia.apps.edaixi.entity.ExpressEntity;
import com.mellevia.apps.edaixi.entity.UserInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer implements HttpHandler {
	private static final String[] STATUS = { "", "已确认", "取件中", "洗衣中", "送件中", "已完成" };
	private static final Map<String, String> PAGES = Map.of(
			"agreement.html", "用户协议|使用本服务即表示同意本协议。",
			"question.html", "常见问题|下单后我们会在所选时间上门取件。",
			"opinion.html", "意见反馈|欢迎把您的意见告诉我们。");

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<Integer, BigDecimal> balances = new HashMap<Integer, BigDecimal>();
	private final List<AddressEntity> addresses = new ArrayList<AddressEntity>();
	private final List<BillEntity> bills = new ArrayList<BillEntity>();
	private final Map<String, List<ExpressEntity>> history = new HashMap<String, List<ExpressEntity>>();
	private int nextId = 1;
	private volatile boolean paid = false;
	private HttpServer server;

	/** A refusal, sent as Success false with this message. */
	private static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer backend = new BackendServer();
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		backend.server.createContext("/", backend);
		backend.server.start();
		return backend;
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = start(8090);
		System.out.println("Stand-in server on http://127.0.0.1:" + backend.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Payment succeeds or not; only tests switch it. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The last code sent to this phone, as the SMS would carry it. */
	public synchronized String getCode(String phone) {
		return codes.get(phone);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		String text;
		if (PAGES.containsKey(name)) {
			String[] page = PAGES.get(name).split("\\|");
			text = "<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
					+ page[0] + "</h1><p>" + page[1] + "</p></body></html>";
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		} else {
			Map<String, String> p = new HashMap<String, String>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			try {
				Object result = call(name, p);
				reply.put("Success", true);
				reply.put("Message", "");
				reply.put("Result", result);
			} catch (RuntimeException e) {
				reply.put("Success", false);
				reply.put("Message", e instanceof Refused ? e.getMessage() : "参数错误");
				reply.put("Result", "");
			}
			text = gson.toJson(reply);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized Object call(String name, Map<String, String> p) {
		String phone = p.get("Mobile");
		switch (name) {
		case "SendVCode":
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return "";
		case "CheckMobile":
			if (p.get("VCode") == null || !p.get("VCode").equals(codes.get(phone)))
				throw new Refused("验证码错误");
			codes.remove(phone);
			UserInfo user = users.get(phone);
			if (user == null) {
				user = new UserInfo();
				user.Id = nextId++;
				user.Phone = phone;
				user.MBShipCard = String.format("8800%08d", user.Id);
				users.put(phone, user);
			}
			user.Identifyingcode = p.get("VCode");
			return user;
		case "getUserBalance":
			return balance(userId(p));
		case "getAddressList":
			List<AddressEntity> list = new ArrayList<AddressEntity>();
			for (AddressEntity a : addresses)
				if (a.Userid == userId(p))
					list.add(a);
			return list;
		case "updateAddress":
			AddressEntity a;
			if ("-1".equals(p.get("Id"))) {
				a = new AddressEntity();
				a.Id = nextId++;
				a.Userid = userId(p);
				a.Province = "";
				addresses.add(a);
			} else {
				a = address(p, "Id");
			}
			a.City = p.get("City");
			a.Area = p.get("Area");
			a.Address = p.get("Address");
			a.Name = p.get("Name");
			a.Phone = p.get("Phone");
			return a;
		case "DelAddress":
			addresses.remove(address(p, "AddressID"));
			return "";
		case "CreateBill":
			AddressEntity to = address(p, "Addressid");
			BillEntity bill = new BillEntity();
			bill.Id = nextId++;
			bill.Userid = userId(p);
			bill.BillNo = new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%06d", bill.Id);
			bill.BillOnDoorTime = p.get("billOnDoorTime");
			bill.BillMoney = "0";
			bill.BillAddressid = to.Id;
			bill.BillAddress = to.City + to.Area + to.Address + "&&&" + to.Name + "&&&" + to.Phone;
			bills.add(bill);
			setStatus(bill, 1);
			return bill;
		case "GetUnCompletedBill":
		case "GetCompletedBill":
			List<BillEntity> found = new ArrayList<BillEntity>();
			for (BillEntity b : bills)
				if (b.Userid == userId(p) && (b.Lastbillstatusid == 5) == name.equals("GetCompletedBill"))
					found.add(b);
			return found;
		case "DelBill":
			bills.remove(bill(p, true));
			return "";
		case "getBillStatus":
			return history.get(bill(p, true).BillNo);
		case "Recharge":
			if (!paid)
				throw new Refused("支付未完成");
			BigDecimal money = balance(userId(p)).add(new BigDecimal(p.get("Money")));
			balances.put(userId(p), money);
			return money;
		case "SetBillStatus":
			BillEntity moved = bill(p, false);
			if (p.get("BillMoney") != null)
				moved.BillMoney = p.get("BillMoney");
			setStatus(moved, Integer.parseInt(p.get("BillStatusid")));
			return moved;
		default:
			throw new Refused("未知方法");
		}
	}

	private int userId(Map<String, String> p) {
		return Integer.parseInt(p.get("UserID"));
	}

	private BigDecimal balance(int userId) {
		return balances.containsKey(userId) ? balances.get(userId) : BigDecimal.ZERO;
	}

	/** That user's address whose Id is in the given parameter. */
	private AddressEntity address(Map<String, String> p, String key) {
		for (AddressEntity a : addresses)
			if (a.Userid == userId(p) && String.valueOf(a.Id).equals(p.get(key)))
				return a;
		throw new Refused("地址不存在");
	}

	/** The bill of that BillNo, which must be that user's when ofUser. */
	private BillEntity bill(Map<String, String> p, boolean ofUser) {
		for (BillEntity b : bills)
			if (b.BillNo.equals(p.get("BillNo")) && (!ofUser || b.Userid == userId(p)))
				return b;
		throw new Refused("订单不存在");
	}

	/** Moves the bill to a status and puts that status first in its history. */
	private void setStatus(BillEntity bill, int status) {
		String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		ExpressEntity e = new ExpressEntity();
		e.Id = nextId++;
		e.BillNo = bill.BillNo;
		e.BillStatusid = status;
		e.BillStatusText = STATUS[status];
		e.Updatetime = now;
		bill.Lastbillstatusid = status;
		bill.StatusText = STATUS[status];
		bill.IsFinished = status == 5;
		bill.Updatetime = now;
		if (!history.containsKey(bill.BillNo))
			history.put(bill.BillNo, new ArrayList<ExpressEntity>());
		history.get(bill.BillNo).add(0, e);
	}
}
