/*
 * Gson target for the body of server replies. Each reply fills only the fields whose keys it
 * carries, so every other object field stays null and primitives keep their defaults. Getters
 * alone expose the data; for example, the order list screen reads getOrderlist after a status-0
 * reply.
 */
package com.org.dexterlabs.helpmarry.model;

import java.util.ArrayList;
import java.util.LinkedList;

public class Body {
	/**
	 * Field names are matched to JSON keys exactly as written, so spellings such as coments,
	 * storydetil and marayproducts must not be changed.
	 */
	private String access_token;
	private String rongyun_token;
	private User user;
	private Wedding wedding;
	private Budget budget;
	private ArrayList<Banner> banner;
	private ArrayList<Package> packageList;
	private ArrayList<HelpRecommend> recommends;
	private ArrayList<Hotel> hotels;
	private ArrayList<Films> films;
	private ArrayList<Travel> travels;
	private ArrayList<Plan> plans;
	private ArrayList<Car> cars;
	private ArrayList<MarrayDressShop> fashions;
	/**
	 * MarrayDressShop is reused for four lists under different keys; which one is filled depends
	 * on the reply.
	 */
	private ArrayList<MarrayDressShop> marayproducts;
	private ArrayList<MarrayDressShop> collect_products;
	private ArrayList<MarrayDressShop> help_products;
	private Hotel hotel;
	private Films film;
	private Plan plan;
	private Travel travel;
	private Car car;
	private MarrayDressShop fashionshop;
	private MarrayDressShop productshop;
	/**
	 * The key is spelled "coments", and getComents follows that spelling.
	 */
	private ArrayList<MerchantComment> coments;
	private String num;
	private ArrayList<Hall> hall;
	/**
	 * rooms and room both hold CardRoom lists under separate keys; only the key present in the
	 * reply is filled.
	 */
	private ArrayList<CardRoom> rooms;
	private ArrayList<CardRoom> room;
	private Packages packages;
	/**
	 * Package types are shared across keys: filmpkg reuses Packages, planpkg and carpkg share
	 * PlanPackage, and fashionpkg, productpkg and product share Fashion.
	 */
	private Packages filmpkg;
	private PlanPackage planpkg;
	private PlanPackage carpkg;
	private TravelPkg travelpkg;
	private Fashion fashionpkg;
	private Fashion productpkg;
	private Fashion product;
	private ArrayList<Fashion> fashion;
	private ArrayList<Fashion> jewelry;
	private ArrayList<Fashion> candy;
	private ArrayList<ShoppingCart> products;
	private ArrayList<HelpOrder> orders;
	/**
	 * Read by the order list screen; it stays null when the key is missing, and setListInfo treats
	 * that as an empty list.
	 */
	private ArrayList<Order> orderlist;
	/**
	 * Declared as LinkedList, so Gson creates a LinkedList for it rather than an ArrayList.
	 */
	private LinkedList<Story> story;
	private Story storydetil;
	private ArrayList<String> storyinfo;
	private Story storys;
	private ArrayList<Comment> comment;
	/**
	 * A primitive, so a missing key reads as false rather than null.
	 */
	private boolean prise;
	private String wallet;
	private ArrayList<Coupons> coupon;
	private Result result;
	/**
	 * Holds Chat records under the key "activity"; it has no link to an Android Activity.
	 */
	private ArrayList<Chat> activity;
	/**
	 * Single-value string fields that different replies fill; most replies leave most of them
	 * null.
	 */
	private String version;
	private String name;
	private String type;
	private String id;
	private String url;
	private String content;
	private String activity_type;
	private String help_type;
	private String bonusId;
	private String roomId;
	private String nick;
	private String roomNumber;

	public String getAccess_token() {
		return access_token;
	}

	public String getRongyun_token() {
		return rongyun_token;
	}

	public User getUser() {
		return user;
	}

	public Wedding getWedding() {
		return wedding;
	}

	public Budget getBudget() {
		return budget;
	}

	public ArrayList<Banner> getBanner() {
		return banner;
	}

	public ArrayList<Package> getPackageList() {
		return packageList;
	}

	public ArrayList<HelpRecommend> getRecommends() {
		return recommends;
	}

	public ArrayList<Hotel> getHotels() {
		return hotels;
	}

	public ArrayList<Films> getFilms() {
		return films;
	}

	public ArrayList<Travel> getTravels() {
		return travels;
	}

	public ArrayList<Plan> getPlans() {
		return plans;
	}

	public ArrayList<Car> getCars() {
		return cars;
	}

	public ArrayList<MarrayDressShop> getFashions() {
		return fashions;
	}

	public ArrayList<MarrayDressShop> getMarayproducts() {
		return marayproducts;
	}

	public ArrayList<MarrayDressShop> getCollect_products() {
		return collect_products;
	}

	public ArrayList<MarrayDressShop> getHelp_products() {
		return help_products;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public Films getFilm() {
		return film;
	}

	public Plan getPlan() {
		return plan;
	}

	public Travel getTravel() {
		return travel;
	}

	public Car getCar() {
		return car;
	}

	public MarrayDressShop getFashionshop() {
		return fashionshop;
	}

	public MarrayDressShop getProductshop() {
		return productshop;
	}

	public ArrayList<MerchantComment> getComents() {
		return coments;
	}

	public String getNum() {
		return num;
	}

	public ArrayList<Hall> getHall() {
		return hall;
	}

	public ArrayList<CardRoom> getRooms() {
		return rooms;
	}

	public ArrayList<CardRoom> getRoom() {
		return room;
	}

	public Packages getPackages() {
		return packages;
	}

	public Packages getFilmpkg() {
		return filmpkg;
	}

	public PlanPackage getPlanpkg() {
		return planpkg;
	}

	public PlanPackage getCarpkg() {
		return carpkg;
	}

	public TravelPkg getTravelpkg() {
		return travelpkg;
	}

	public Fashion getFashionpkg() {
		return fashionpkg;
	}

	public Fashion getProductpkg() {
		return productpkg;
	}

	public Fashion getProduct() {
		return product;
	}

	public ArrayList<Fashion> getFashion() {
		return fashion;
	}

	public ArrayList<Fashion> getJewelry() {
		return jewelry;
	}

	public ArrayList<Fashion> getCandy() {
		return candy;
	}

	public ArrayList<ShoppingCart> getProducts() {
		return products;
	}

	public ArrayList<HelpOrder> getOrders() {
		return orders;
	}

	public LinkedList<Story> getStory() {
		return story;
	}

	public Story getStorydetil() {
		return storydetil;
	}

	public ArrayList<String> getStoryinfo() {
		return storyinfo;
	}

	public Story getStorys() {
		return storys;
	}

	public ArrayList<Comment> getComment() {
		return comment;
	}

	/**
	 * Boolean getter with the "is" prefix; it returns false whenever the reply had no prise key.
	 */
	public boolean isPrise() {
		return prise;
	}

	public String getWallet() {
		return wallet;
	}

	public ArrayList<Coupons> getCoupon() {
		return coupon;
	}

	public Result getResult() {
		return result;
	}

	public ArrayList<Chat> getActivity() {
		return activity;
	}

	public String getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public String getHelp_type() {
		return help_type;
	}

	public String getBonusId() {
		return bonusId;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getNick() {
		return nick;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	/**
	 * May return null, as noted for the field.
	 */
	public ArrayList<Order> getOrderlist() {
		return orderlist;
	}
}
