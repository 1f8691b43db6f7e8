/*
 * Reads and writes the app's stored data: region event lists, favourites and ads as JSON in the
 * app's files directory, and history and app-data records as XML, mostly on external storage. Each
 * public load or save method returns a string resource id (R.string.ResultOk, ErrorExcepcio or
 * ErrorMemoriaExt) instead of throwing, so a caller can show that message directly. Llig_JSON and
 * Guarda_JSON share one file layout and one region-to-filename mapping, and the XML readers and
 * writers use matching element layouts. GuardaHistorial appends by reading the whole file with
 * cargarHistorial and then rewriting it, and the external-storage methods check
 * isExternalStorageAvailable first.
 */
package com.obvara.running;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class Utils {

    /**
     * Values of the cod argument that choose which JSON file is read or written. Any value other
     * than FLAG_NO_FAVORITES or FLAG_ANUNCI falls through to the favourites file.
     */
    public static final int FLAG_FAVORITES =0;
    public static final int FLAG_NO_FAVORITES =1;
    public static final int FLAG_ANUNCI =2;

    private final String FILE_FAVORITES = "favorits";
    private final String FILE_ANUNCIS = "anuncis";

    /**
     * Loads the event file of one region, where position indexes the region-name array that ccaa
     * selects.
     */
    public int Llig_JSON(Application app, int position, int ccaa, ArrayList<Dades_Comunitat_App> pList){
        return Llig_JSON( app,  position,  ccaa,  pList,  FLAG_NO_FAVORITES);
    }

    /**
     * Loads favorits.json. The zeros are passed only because the shared method needs them, and
     * they do not choose the file in this mode.
     */
    public int Llig_JSON(Application app, ArrayList<Dades_Comunitat_App> pList){
        return Llig_JSON( app,  0,  0,  pList,  FLAG_FAVORITES);
    }
    //Recuperem elements desde JSON
    public int Llig_JSON(Application app, int position, int ccaa, ArrayList<Dades_Comunitat_App> pList, int cod){
        // Reads the whole chosen file into a string, then rebuilds pList from it. The layout,
        // written by Guarda_JSON, is an object whose "nombre" holds the event count, with keys
        // "Event0".."Event(n-1)", each an array of 62 strings copied into
        // Dades_Comunitat_App.Data.
        Log.d("Llig_JSON","");
        String JSONString = "";
        BufferedReader archivo = null;
        // Spain's array is the default, so a ccaa value that matches no case below still resolves
        // position against it.
        String [] ArraysUsar = app.getResources().getStringArray(R.array.ccaa_spain);
        switch (ccaa) {
            case ComunitatsAdapter.FRANÇA:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_france);
                break;
            case ComunitatsAdapter.UNITED_STATES:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_eeuu);
                break;
            case ComunitatsAdapter.ALEMANYA:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_germany);
                break;
            case ComunitatsAdapter.ITALIA:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_italy);
                break;
            case ComunitatsAdapter.UNITED_KINGDOM:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_uk);
                break;
            case ComunitatsAdapter.SPAIN:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_spain);
                // Accented Spanish region names are swapped for ASCII spellings because the entry
                // becomes the file name, e.g. an entry containing "Aragón" gives Aragon.json. Only
                // the entry at position is rewritten, and Guarda_JSON repeats this table, so the
                // two must stay identical or saved regions will not load. position must be a valid
                // index, since this access runs before any try block.
                if(ArraysUsar[position].contains("Aragón")){
                    ArraysUsar[position] = "Aragon";
                }else if(ArraysUsar[position].contains("Andalucía")){
                    ArraysUsar[position] = "Andalucia";
                }else if(ArraysUsar[position].contains("Cataluña")){
                    ArraysUsar[position] = "Cataluna";
                }else if(ArraysUsar[position].contains("País Vasco")){
                    ArraysUsar[position] = "Pais_Vasco";
                }else if(ArraysUsar[position].contains("Castilla y León")){
                    ArraysUsar[position] = "Castilla y Leon";
                }else if(ArraysUsar[position].contains("Com. Valenciana")){
                    ArraysUsar[position] = "Com.Valenciana";
                }
                break;
        }
        File path = app.getFilesDir();

        try {
            // Paths are built as filesDir + "/" + name. For a region the name is the possibly
            // rewritten array entry plus ".json".
            if(cod==FLAG_NO_FAVORITES) {
                //RECUPERA FITXER DE LA REGIO
                archivo = new BufferedReader(new FileReader(path.toString() + "/"+ArraysUsar[position]+".json"));
                Log.d("Llig_JSON FAVORITES",path.toString() + "/"+ArraysUsar[position]+".json");
            }else if(cod==FLAG_ANUNCI) {
                //RECUPERA ANUNCIS FITXER
                archivo = new BufferedReader(new FileReader(path.toString() + "/anuncis.json"));
                Log.d("Llig_JSON ANUNCIS",path.toString() + "/anuncis.json");
            }else {
                //RECUPERA FAVORITS FITXERS
                archivo = new BufferedReader(new FileReader(path.toString() + "/favorits.json"));
                Log.d("Llig_JSON",path.toString() + "/favorits.json");
            }
            String line = null;
            // Lines are joined again with "\n". Line breaks do not matter to the JSON parser, so
            // the text only needs to be complete.
            while ((line = archivo.readLine()) != null) {
                JSONString += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Llig_JSON",e.toString());
            return R.string.ErrorExcepcio;
        } finally {
            if (archivo != null) {
                try {
                    archivo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Llig_JSON",e.toString());
                    return R.string.ErrorExcepcio;
                }
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JSONString);
            // The list is cleared only after the text parses as JSON, so a missing or corrupt file
            // leaves the caller's list as it was.
            pList.clear();
            // Guarda_JSON stores "nombre" as an int, and getString returns its text form, which is
            // parsed back. For example 3 becomes "3" and then 3, so keys Event0, Event1 and Event2
            // are read.
            int Total =  Integer.valueOf(jsonObject.getString("nombre"));

            for (int i=0; i<Total; i++) {
                // Each event is parsed on its own. A missing key or an array with fewer than 62
                // entries makes that event be skipped silently while the rest still load, so pList
                // can end up shorter than "nombre".
                try {
                    JSONArray Elements =jsonObject.getJSONArray("Event"+i);
                    Dades_Comunitat_App NouElement = new Dades_Comunitat_App();
                    for (int k=0; k<62;k++){
                        NouElement.Data[k]=Elements.getString(k);
                    }
                    Log.d("Llig_JSON" ,Elements.toString());
                    pList.add(NouElement);
                }
                catch(Exception ex){}
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Llig_JSON",e.toString());
            return R.string.ErrorExcepcio;
        }

        return R.string.ResultOk;
    }

    /**
     * Saves pList as the event file of the region at position in the array that ccaa selects.
     */
    public int Guarda_JSON(Application app, int position, int ccaa, ArrayList< Dades_Comunitat_App> pList){
        return Guarda_JSON( app,  position,  ccaa,  pList,  FLAG_NO_FAVORITES);
    }

    //Guarda elements en JSON
    public int Guarda_JSON(Application app, ArrayList< Dades_Comunitat_App> pList){
        // Saves pList as favorits.json. In this mode the "nom" field is still filled from entry 0
        // of the array chosen for ccaa 0.
        return Guarda_JSON( app,  0,  0,  pList,  FLAG_FAVORITES);
    }

    /**
     * Writes pList in the layout Llig_JSON reads and overwrites the target file. It returns
     * R.string.ResultOk, or R.string.ErrorExcepcio after showing the exception in a long Toast.
     * Region selection and the accented-name table repeat Llig_JSON's, so both methods resolve the
     * same file name.
     */
    public int Guarda_JSON(Application app, int position, int ccaa, ArrayList<Dades_Comunitat_App> pList, int cod){
        String [] ArraysUsar = app.getResources().getStringArray(R.array.ccaa_spain);
        switch (ccaa) {
            case ComunitatsAdapter.FRANÇA:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_france);
                break;
            case ComunitatsAdapter.UNITED_STATES:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_eeuu);
                break;
            case ComunitatsAdapter.ALEMANYA:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_germany);
                break;
            case ComunitatsAdapter.ITALIA:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_italy);
                break;
            case ComunitatsAdapter.UNITED_KINGDOM:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_uk);
                break;
            case ComunitatsAdapter.SPAIN:
                ArraysUsar = app.getResources().getStringArray(R.array.ccaa_spain);
                if(ArraysUsar[position].contains("Aragón")){
                    ArraysUsar[position] = "Aragon";
                }else if(ArraysUsar[position].contains("Andalucía")){
                    ArraysUsar[position] = "Andalucia";
                }else if(ArraysUsar[position].contains("Cataluña")){
                    ArraysUsar[position] = "Cataluna";
                }else if(ArraysUsar[position].contains("País Vasco")){
                    ArraysUsar[position] = "Pais_Vasco";
                }else if(ArraysUsar[position].contains("Castilla y León")){
                    ArraysUsar[position] = "Castilla y Leon";
                }else if(ArraysUsar[position].contains("Com. Valenciana")){
                    ArraysUsar[position] = "Com.Valenciana";
                }
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // "nom" records the resolved name and "dia" records today's day of the month (1–31).
            // Llig_JSON reads neither; it reads only "nombre" and the Event keys.
            jsonObject.put("nom",ArraysUsar[position]);
            jsonObject.put("nombre",pList.size());
            jsonObject.put("dia", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            int NumEvents = 0;
            // NumEvents always equals i, so keys run from Event0 to Event(size-1) with no gaps,
            // which Llig_JSON relies on when it counts up to "nombre". Exactly the first 62 Data
            // entries of each element are written, matching the 62 read back.
            for (int i=0; i<pList.size(); i++) {

                JSONArray NouEvent = new JSONArray();
                for (int k=0; k<62;k++){
                 NouEvent.put(pList.get(i).Data[k]);
                }
                jsonObject.put("Event"+NumEvents, NouEvent);
                Log.d("Guarda_JSON",pList.get(i).Data[Dades_Comunitat_App.DATO_INT_NOM]);
                Log.d("Guarda_JSON",pList.get(i).Data[Dades_Comunitat_App.DATO_INT_FONT]);
                NumEvents++;
            }

            // FileWriter truncates an existing file, so each save replaces the whole file rather
            // than merging into it.
            FileWriter archivo;
            File path = app.getFilesDir();
            if(cod==FLAG_NO_FAVORITES) {
                //GUARDA FITXER DE LA REGIO
                archivo = new FileWriter( path.toString() + "/"+ArraysUsar[position]+".json");
                Log.d("Guarda_JSON",path.toString() + "/"+ArraysUsar[position]+".json");
            }else if(cod==FLAG_ANUNCI) {
                //GUARDA ANUNCIS FITXER
                archivo = new FileWriter( path.toString() + "/anuncis.json");
                Log.d("Guarda_JSON",path.toString() + "/anuncis.json");
            }else {
                //GUARDA FAVORITS FITXER
                archivo = new FileWriter(path.toString() + "/favorits.json" );
                Log.d("Guarda_JSON",path.toString() + "/favorits.json");
            }
            // The try-with-resources closes the writer even if write fails, and the IOException
            // then reaches the outer handler.
            try (archivo) {
                archivo.write(jsonObject.toString());
                archivo.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(app,e.toString(),Toast.LENGTH_LONG).show();
            return R.string.ErrorExcepcio;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(app,e.toString(),Toast.LENGTH_LONG).show();
            return R.string.ErrorExcepcio;
        }

        return R.string.ResultOk;
    }

    //Copiem el contingut d'un stream d'entrada a un de sortida
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        // Copies in 1024-byte chunks until read returns -1. Only count bytes of each chunk are
        // written, because one read may fill less than the buffer. Neither stream is flushed or
        // closed here, so the caller owns both.
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;)
        {
            int count=is.read(bytes, 0, buffer_size);
            if(count==-1)
                break;
            os.write(bytes, 0, count);
        }
    }

    /**
     * Appends one Historial for each child of the root of an XML file at the external storage root
     * + "/" + URLFITXER. Returns ErrorMemoriaExt when storage is not mounted and ErrorExcepcio on
     * any failure. props is not cleared, and entries added before a failure stay in it.
     */
    public int cargarHistorial(String URLFITXER,ArrayList <Historial> props){
        Log.d("cargarHistorial","Recuperant ->"+android.os.Environment.getExternalStorageDirectory()+"/"+URLFITXER);
        //Si no esta disponible el almacenamiento
        if (!isExternalStorageAvailable())
            return R.string.ErrorMemoriaExt;

        SAXBuilder builder = new SAXBuilder();
        //No resolem entitats externes
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        File xmlFile= new File(android.os.Environment.getExternalStorageDirectory()
                +"/"+ URLFITXER);

        try {
            Document document = builder.build(xmlFile);
            Element rootNode = document.getRootElement();
            Log.d("cargarHistorial","root ->"+rootNode.getName());
            List <Element> list = rootNode.getChildren();
            Log.d("cargarHistorial","list ->"+list.size());
            for (int i = 0; i < list.size(); i++) {
                Historial node = new Historial();
                Element element = list.get(i);
                Log.d("cargarHistorial","Element ->"+element.getName());
                // Each entry element holds its date in the attribute "Data". Its children are read
                // by position, not by name: 0 Velocitat, 1 Distancia, 2 Altitud, 3 Temps, each
                // taken from an attribute of the same name. With fewer than four children the
                // whole load stops with ErrorExcepcio.
                node.dData = element.getAttributeValue("Data");
                List<Element> child = element.getChildren();

                node.Velocitat = child.get(0).getAttributeValue("Velocitat");
                node.Distancia = child.get(1).getAttributeValue("Distancia");
                node.Altitud = child.get(2).getAttributeValue("Altitud");
                node.Temps = child.get(3).getAttributeValue("Temps");
                // The fifth child is optional, so files written without it still load, and its
                // absence gives an empty Username.
                try{
                 node.Username = child.get(4).getAttributeValue("Username");
                }catch (Exception ex){
                 node.Username = "";
                }


                props.add(node);
            }
        } catch (IOException io) {
            Log.e("cargarHistorial", "Error ->"+io.getMessage() );
            return R.string.ErrorExcepcio;
        } catch (JDOMException jdomex) {
            Log.e("cargarHistorial","Error ->"+jdomex.getMessage());
            return R.string.ErrorExcepcio;
        } catch (Exception ex){
            Log.e("cargarHistorial","Error ->"+ex.getMessage());
            return R.string.ErrorExcepcio;
        }

        return R.string.ResultOk;
    }

    /**
     * Reads from the app's own files dir, which needs no external storage.
     */
    public int cargarDadesApp(Context context, String URLFITXER,  ArrayList <Dades_App> Dades){
        // Expects the layout GuardaDadesApp writes: a root with one child that holds 36 children,
        // where the k-th carries the attribute "Data"+k and fills Dades_App.Data[k], from 0 to 35.
        File path = context.getFilesDir();
        Log.d("cargarDadesApp","Recuperant ->"+path.toString()+"/"+URLFITXER);

        SAXBuilder builder = new SAXBuilder();
        //No resolem entitats externes
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        File xmlFile= new File(path.toString()+"/"+ URLFITXER);
        // One element is created before the loop and added once for each root child.
        Dades_App  NouElment = new Dades_App();
        try {
            Document document = builder.build(xmlFile);
            Element rootNode = document.getRootElement();
            Log.d("cargarDadesApp","root ->"+rootNode.getName());
            List <Element> list = rootNode.getChildren();
            Log.d("cargarDadesApp","list ->"+list.size());
            for (int i = 0; i < list.size(); i++) {
                Element element = list.get(i);
                Log.d("cargarDadesApp","Element ->"+element.getName());
                List<Element> child = element.getChildren();
                Log.d("cargarDadesApp","1");
                for (int k = 0; k < 36;k++){
                    Element accio =child.get(k);
                    NouElment.Data[k] = accio.getAttributeValue("Data"+k);
                    Log.d("cargarDadesApp","Data"+k+","+NouElment.Data[k]);
                }
                Dades.add(NouElment);

            }
        } catch (IOException io) {
            Log.e("cargarDadesApp","Error1 ->"+io.getMessage());
            return R.string.ErrorExcepcio;
        } catch (JDOMException jdomex) {
            Log.e("cargarDadesApp","Error2 ->"+jdomex.getMessage());
            return R.string.ErrorExcepcio;
        }catch (Exception ex){
            Log.e("cargarDadesApp","Error3 ->"+ex.getMessage());
            Dades.add(NouElment);
        }

        return R.string.ResultOk;
    }

    /**
     * Reads the same 36-attribute layout as cargarDadesApp but from external storage, with a new
     * Dades_App for each root child, so a file with several entries gives several elements. Any
     * failure returns ErrorExcepcio, and elements already added stay in Dades.
     */
    public int cargarLlistatApp(String URLFITXER,  ArrayList <Dades_App> Dades){
        Log.d("cargarDadesApp","Recuperant ->"+android.os.Environment.getExternalStorageDirectory()+"/"+ URLFITXER);
        //Si no esta disponible el almacenamiento
        if (!isExternalStorageAvailable())
            return R.string.ErrorMemoriaExt;

        SAXBuilder builder = new SAXBuilder();
        //No resolem entitats externes
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        File xmlFile= new File(android.os.Environment.getExternalStorageDirectory()
                +"/"+ URLFITXER);
        try {
            Document document = builder.build(xmlFile);
            Element rootNode = document.getRootElement();
            Log.d("cargarDadesApp","root ->"+rootNode.getName());
            List <Element> list = rootNode.getChildren();
            Log.d("cargarDadesApp","list ->"+list.size());
            for (int i = 0; i < list.size(); i++) {
                Dades_App  NouElment = new Dades_App();
                Element element = list.get(i);
                Log.d("cargarDadesApp","Element ->"+element.getName());
                List<Element> child = element.getChildren();
                Log.d("cargarDadesApp","1");
                for (int k = 0; k < 36;k++){
                    Element accio =child.get(k);
                    NouElment.Data[k] = accio.getAttributeValue("Data"+k);
                    Log.d("cargarDadesApp","Data"+k+","+NouElment.Data[k]);
                }
                Dades.add(NouElment);

            }
        } catch (IOException io) {
            Log.e("cargarDadesApp","Error ->"+io.getMessage());
            return R.string.ErrorExcepcio;
        } catch (JDOMException jdomex) {
            Log.e("cargarDadesApp","Error ->"+jdomex.getMessage());
            return R.string.ErrorExcepcio;
        }catch (Exception ex){
            Log.e("cargarDadesApp","Error ->"+ex.getMessage());
            return R.string.ErrorExcepcio;
        }

        return R.string.ResultOk;
    }

    /**
     * Appends item to the history file: it reloads every stored entry with cargarHistorial,
     * rebuilds the whole document under a root named NomEl, and rewrites the file. The load result
     * is ignored, so a missing file gives a document with only item. For example, two stored
     * entries are written again as Data0 and Data1, and item becomes Data2.
     */
    public int GuardaHistorial(String URL,String NomEl,Historial item) {
        try{
            Log.d("GuardaHistorial","Recuperant ->"+android.os.Environment.getExternalStorageDirectory()+"/"+ URL);
            //Si no esta disponible el almacenamiento
            if (!isExternalStorageAvailable())
                return R.string.ErrorMemoriaExt;

            ArrayList <Historial> props = new ArrayList<Historial>();
            cargarHistorial(URL,props);
            Element rootElement = new Element(NomEl); //El primer nodo de todos
            Document document = new Document();
            document.setRootElement(rootElement);
            // Entries are named by list position, so the names run Data0..DataN with no gaps.
            // cargarHistorial ignores these names and relies on the child order Velocitat,
            // Distancia, Altitud, Temps, Username, which must be kept.
            for(int i=0; i<props.size();i++){
                Element child1 = new Element("Data"+i);
                child1.setAttribute(new Attribute("Data",props.get(i).dData));
                document.getRootElement().addContent(child1);

                Element dada1 = new Element("Velocitat");
                dada1.setAttribute(new Attribute("Velocitat",props.get(i).Velocitat));
                child1.addContent(dada1);

                Element dada2 = new Element("Distancia");
                dada2.setAttribute(new Attribute("Distancia",props.get(i).Distancia));
                child1.addContent(dada2);

                Element dada3 = new Element("Altitud");
                dada3.setAttribute(new Attribute("Altitud",props.get(i).Altitud));
                child1.addContent(dada3);

                Element dada4 = new Element("Temps");
                dada4.setAttribute(new Attribute("Temps",props.get(i).Temps));
                child1.addContent(dada4);

                Element dada5 = new Element("Username");
                dada5.setAttribute(new Attribute("Username",props.get(i).Username));
                child1.addContent(dada5);
            }
            Element child1 = new Element("Data"+props.size());
            child1.setAttribute(new Attribute("Data",item.dData));
            document.getRootElement().addContent(child1);

            Element dada1 = new Element("Velocitat");
            dada1.setAttribute(new Attribute("Velocitat",item.Velocitat));
            child1.addContent(dada1);

            Element dada2 = new Element("Distancia");
            dada2.setAttribute(new Attribute("Distancia",item.Distancia));
            child1.addContent(dada2);

            Element dada3 = new Element("Altitud");
            dada3.setAttribute(new Attribute("Altitud",item.Altitud));
            child1.addContent(dada3);

            Element dada4 = new Element("Temps");
            dada4.setAttribute(new Attribute("Temps",item.Temps));
            child1.addContent(dada4);

            Element dada5 = new Element("Username");
            dada5.setAttribute(new Attribute("Username",item.Username));
            child1.addContent(dada5);

            XMLOutputter xmlcostum= new XMLOutputter();
            xmlcostum.setFormat(Format.getPrettyFormat());
            // The file is opened, and truncated, only after the document is fully built, so a
            // failure while building leaves the old file untouched.
            try (FileWriter fitxer = new FileWriter(android.os.Environment.getExternalStorageDirectory()
                    +"/"+ URL)) {
                xmlcostum.output(document, fitxer);
            }
            System.out.println("File Saved!");
        } catch (IOException io) {
            System.out.println(io.getMessage());
            return R.string.ErrorExcepcio;
        }
        catch (Exception ex){
            Log.e("GuardaHistorial","Error ->"+ex.getMessage());
            return R.string.ErrorExcepcio;
        }
        return R.string.ResultOk;
    }

    /**
     * Writes only dades.get(0) to filesDir + "/" + URL, as a root named NomEl with a single child
     * Element0 holding Data0..Data35, where the i-th carries the attribute "Data"+i.
     * cargarDadesApp reads this layout back. An empty list is caught as ErrorExcepcio before any
     * file is opened, and no storage check is needed because filesDir is internal.
     */
    public int GuardaDadesApp(Context context, String URL,String NomEl,  ArrayList <Dades_App> dades){
        //Recuperem el path dels fitxers propis d'aquesta app
        File path = context.getFilesDir();
        try{
            Log.d("GuardaDadesApp","Desant ->"+path.toString()+"/"+ URL);


            Element rootElement = new Element(NomEl); //El primer nodo de todos
            Document document = new Document();
            document.setRootElement(rootElement);
            Element accio = new Element("Element0");
            // A fixed label that the readers never use; they read only the children.
            accio.setAttribute(new Attribute("Element","Informació"));
            document.getRootElement().addContent(accio);

            for(int i = 0; i < 36; i++){
                Element dada = new Element("Data"+i);
                Log.d("GuardaDadesApp",dades.get(0).Data[i]);
                dada.setAttribute(new Attribute("Data"+i,dades.get(0).Data[i]));
                accio.addContent(dada);
            }

            XMLOutputter xmlcostum= new XMLOutputter();
            xmlcostum.setFormat(Format.getPrettyFormat());
            try (FileWriter fitxer = new FileWriter(path.toString()+"/"+ URL)) {
                xmlcostum.output(document, fitxer);
            }
            System.out.println("File Saved!");
        } catch (IOException io) {
            System.out.println(io.getMessage());
            return R.string.ErrorExcepcio;
        }
        catch (Exception ex){
            Log.e("GuardaDadesApp","Error ->"+ex.getMessage());
            return R.string.ErrorExcepcio;
        }

        return R.string.ResultOk;
    }

    /**
     * Replaces the history file with props in the layout GuardaHistorial writes, without reading
     * the existing file first. This lets callers remove or reorder entries, and an empty list
     * gives a root element with no children.
     */
    public int GuardaListHistorial(String URL,String NomEl,ArrayList <Historial> props) {
        try{
            Log.d("GuardaHistorial","Recuperant ->"+android.os.Environment.getExternalStorageDirectory()+"/"+ URL);
            //Si no esta disponible el almacenamiento
            if (!isExternalStorageAvailable())
                return R.string.ErrorMemoriaExt;

            Element rootElement = new Element(NomEl); //El primer nodo de todos
            Document document = new Document();
            document.setRootElement(rootElement);

            for(int i=0; i<props.size();i++){
                Element child1 = new Element("Data"+i);
                child1.setAttribute(new Attribute("Data",props.get(i).dData));
                document.getRootElement().addContent(child1);

                Element dada1 = new Element("Velocitat");
                dada1.setAttribute(new Attribute("Velocitat",props.get(i).Velocitat));
                child1.addContent(dada1);

                Element dada2 = new Element("Distancia");
                dada2.setAttribute(new Attribute("Distancia",props.get(i).Distancia));
                child1.addContent(dada2);

                Element dada3 = new Element("Altitud");
                dada3.setAttribute(new Attribute("Altitud",props.get(i).Altitud));
                child1.addContent(dada3);

                Element dada4 = new Element("Temps");
                dada4.setAttribute(new Attribute("Temps",props.get(i).Temps));
                child1.addContent(dada4);

                Element dada5 = new Element("Username");
                dada5.setAttribute(new Attribute("Username",props.get(i).Username));
                child1.addContent(dada5);
            }

            XMLOutputter xmlcostum= new XMLOutputter();
            xmlcostum.setFormat(Format.getPrettyFormat());
            try (FileWriter fitxer = new FileWriter(android.os.Environment.getExternalStorageDirectory()
                    +"/"+ URL)) {
                xmlcostum.output(document, fitxer);
            }
            System.out.println("File Saved!");
        } catch (IOException io) {
            System.out.println(io.getMessage());
            return R.string.ErrorExcepcio;
        }
        catch (Exception ex){
            Log.e("GuardaHistorial","Error ->"+ex.getMessage());
            return R.string.ErrorExcepcio;
        }
        return R.string.ResultOk;
    }

    /**
     * Only a fully mounted state counts. A read-only mount or missing media returns false and logs
     * an error, and callers then return R.string.ErrorMemoriaExt.
     */
    public static boolean isExternalStorageAvailable(){
        String estado = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(estado))
            return true;
        Log.e("isExternalStorageAvailable","Memoria externa no disponible");
        return false;
    }
}
