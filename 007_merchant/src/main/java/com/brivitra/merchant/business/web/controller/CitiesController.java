/*
 * Serves province and city lists for the app from static CitiesDTO lookups. Each lookup sits
 * behind the @Token check, and its list is returned as the data of a Response built directly
 * rather than through ResponseUtils.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.query.dto.CitiesDTO;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/cities/app")
public class CitiesController {
    /**
     * 查询省份
     */
    @RequestMapping(value = "/search-provinces", produces = "application/json")
    @ResponseBody
    @Token
    public Response searchProvinces(){
        Response response = new Response(true);
        List<CitiesDTO> list=CitiesDTO.getProvinces();
        response.setData(list);
        return response;
    }

    /**
     * 查询所有省份及城市
     */
    @RequestMapping(value = "/search-provinces-and-cities", produces = "application/json")
    @ResponseBody
    @Token
    public Response searchProvincesAndCities(){
        Response response = new Response(true);
        List<CitiesDTO> list = CitiesDTO.getProvincesAndCities();
        response.setData(list);
        return response;
    }

    /**
     * 根据省份查询城市
     */
    @RequestMapping(value = "/search-cities", produces = "application/json")
    @ResponseBody
    @Token
    public Response searchCities(String value){
        Response response = new Response(true);
        // The value parameter is passed unchanged to CitiesDTO.getCities, which picks the cities
        // returned.
        List<CitiesDTO> list = CitiesDTO.getCities(value);
        response.setData(list);
        return response;
    }


}
